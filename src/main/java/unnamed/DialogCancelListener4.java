/*
 * Handles a dialog button click by cancelling the dialog, then calling the callback's onCancel
 * when one was supplied; with a null callback only the cancel happens.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener4 implements DialogInterface.OnClickListener
{

    private DialogHolder dialogHolder;
    
    private DialogCallback callback;

    DialogCancelListener4(DialogHolder dialogHolder, DialogCallback dialogCallback) {
        this.dialogHolder = dialogHolder;
        this.callback = dialogCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }
}
