/*
 * Handles the cancel button and cancellation of a delete slide dialog; both run the dialog's
 * onCancelled hook and then dismiss it.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteSlideDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    private DeleteSlideDialog dialog;

    private DeleteSlideDialogListener(DeleteSlideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.onCancelled();
        dialogInterface.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A click is treated exactly like a cancel, whatever button index is passed.
        onCancel(dialogInterface);
    }

    DeleteSlideDialogListener(DeleteSlideDialog dialog, byte marker) {
        this(dialog);
    }
}
