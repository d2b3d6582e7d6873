/*
 * An AlertDialog with a progress bar, a message line and a Cancel button. It starts indeterminate
 * with a maximum of 0, and getMaxProgress reports that state as -1; a positive maximum switches it
 * to determinate progress. It can be cancelled, but not by touching outside it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.R;

public final class ProgressBarDialog extends AlertDialog {
    private ProgressBar progressBar;
    private TextView messageView;

    public ProgressBarDialog(Context context) {
        super(context);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.progress_bar, null);
        setView(layout);
        // The bar and the message are taken from the inflated layout because the dialog's own
        // findViewById finds nothing until the dialog has been created.
        if (this.progressBar == null) {
            this.progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
            // Max 0 with indeterminate on is the starting state that getMaxProgress reports as -1.
            this.progressBar.setMax(0);
            this.progressBar.setIndeterminate(true);
        }
        this.messageView = (TextView) layout.findViewById(R.id.progress_bar_message);
        setCancelable(true);
        // -2 is DialogInterface.BUTTON_NEGATIVE; its listener calls cancel(), so any
        // OnCancelListener a caller sets runs for this button too.
        setButton(-2, context.getString(android.R.string.cancel), new ProgressDialogCancelListener(this));
        setOnKeyListener(KeyListeners.getDialogKeyListener());
        setCanceledOnTouchOutside(false);
    }

    /**
     * The constructor already fills the field, so the lookup branch runs only if that left it
     * null.
     */
    private ProgressBar getProgressBar() {
        if (this.progressBar == null) {
            this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            this.progressBar.setMax(0);
            this.progressBar.setIndeterminate(true);
        }
        return this.progressBar;
    }

    private TextView getMessageView() {
        return this.messageView;
    }

    /**
     * Returns the bar's maximum when it is positive and -1 otherwise, e.g. -1 for the starting max
     * of 0 and 500 after setMaxProgress(500).
     */
    public final int getMaxProgress() {
        if (getProgressBar().getMax() > 0) {
            return getProgressBar().getMax();
        }
        return -1;
    }

    public final void setProgress2(int progress) {
        getProgressBar().setProgress(progress);
    }

    public final void setProgressMessage(String message) {
        getMessageView().setText(message);
    }

    public final void setIndeterminate2(boolean indeterminate) {
        getProgressBar().setIndeterminate(indeterminate);
    }

    public final void setSecondaryProgress2(int progress) {
        getProgressBar().setSecondaryProgress(progress);
    }

    public final void setMessageVisible(boolean visible) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden message still keeps its space in
        // the layout.
        int i = visible ? 0 : 4;
        getMessageView().setVisibility(i);
    }

    /**
     * A positive max makes the bar determinate; zero or a negative max leaves the indeterminate
     * flag unchanged.
     */
    public final void setMaxProgress(int max) {
        getProgressBar().setMax(max);
        if (max > 0) {
            this.progressBar.setIndeterminate(false);
        }
    }
}
