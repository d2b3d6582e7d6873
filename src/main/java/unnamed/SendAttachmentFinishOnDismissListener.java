/*
 * Finishes the send-attachment activity whenever its dialog is dismissed, whether by a button, a
 * cancel or code, without setting a result.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.SendAttachmentActivity;

public final class SendAttachmentFinishOnDismissListener implements DialogInterface.OnDismissListener {
    
    private SendAttachmentActivity activity;

    public SendAttachmentFinishOnDismissListener(SendAttachmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
