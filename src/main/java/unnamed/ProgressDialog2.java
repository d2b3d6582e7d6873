/*
 * Progress dialog whose show and dismiss are both posted to a view, with the dialog itself as the
 * posted Runnable.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class ProgressDialog2 extends AlertDialog implements Runnable {

    private View contentView;

    private TextView progressText;

    /**
     * Zero means dismiss, and any other value is the string resource to show. It is volatile so
     * that a write made on another thread is seen by run.
     */
    private volatile int messageId;

    public ProgressDialog2(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(ResourceIds.getLayoutId("quickpoint_progress"), null);
        setView(contentView);
        progressText = (TextView) contentView.findViewById(ResourceIds.getViewId(
                "progress_text"));
        setCanceledOnTouchOutside(false);
    }

    public final void dismissLater(View view) {
        messageId = 0;
        view.post(this);
    }

    /**
     * The show waits 800 ms. If dismissLater runs first, messageId is already 0 when the delayed
     * run reads it, so the dialog is dismissed instead of shown.
     */
    public final void showLater(View view, int messageId) {
        this.messageId = messageId;
        view.postDelayed(this, 800L);
    }

    @Override
    public final void run() {
        int id = messageId;
        if (id != 0) {
            progressText.setText(id);
            show();
        } else {
            dismiss();
        }
    }

}
