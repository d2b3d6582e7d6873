/*
 * When the user cancels the send dialog, for example with the back key, this asks the attached
 * task to stop; it neither finishes the activity nor sets a result.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.SendAttachmentActivity;

public final class SendAttachmentCancelListener implements DialogInterface.OnCancelListener {
    private SendAttachmentActivity activity;
    private CancellableTask task;

    public SendAttachmentCancelListener(SendAttachmentActivity activity,CancellableTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.requestCancel();
    }
}
