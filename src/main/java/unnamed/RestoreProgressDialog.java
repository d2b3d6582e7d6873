package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An indeterminate progress dialog shown while a worker thread runs (restoring a document,
 * inserting a slide). The worker is started when the dialog shows (or by {@link #start()}) and
 * dismisses the dialog when it is done; cancelling the dialog calls {@link #onCancel()}.
 */
public class RestoreProgressDialog {

    protected final Context context;
    private final Thread worker;
    private String message;
    private String title;
    protected ProgressDialog progressDialog;

    private DialogInterface.OnCancelListener cancelListener;

    public RestoreProgressDialog(Context context, String message, Thread worker) {
        this.context = context;
        this.message = message;
        this.worker = worker;
    }

    /**
     * Builds the dialog; {@link #show()} does it when it was not done before.
     */
    public final void prepare() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RestoreProgressDialog.this.onCancel();
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
        setupKeyListener();
    }

    /**
     * Sets the key handling of the dialog; by default the dialog keeps the platform's.
     */
    protected void setupKeyListener() {
        progressDialog.setOnKeyListener(null);
    }

    /** Also told when the dialog is cancelled. */
    public final void setCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public final void setTitle(String title) {
        this.title = title;
        if (progressDialog != null) {
            progressDialog.setTitle(title);
        }
    }

    public final void setMessage(String message) {
        this.message = message;
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public final void show() {
        if (progressDialog == null) {
            prepare();
        }
        progressDialog.show();
        // the save and the restore only show the dialog: their worker runs while it shows
        start();
    }

    /** Starts the worker thread, once; a dialog without a worker only shows. */
    public final void start() {
        if (worker != null && worker.getState() == Thread.State.NEW) {
            worker.start();
        }
    }

    public final void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called when the dialog is cancelled; the worker keeps running by default.
     */
    public void onCancel() {
        dismiss();
    }
}
