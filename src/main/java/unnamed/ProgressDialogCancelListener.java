/*
 * Turns the progress dialog's Cancel button into a cancel of the dialog, which runs its
 * OnCancelListener.
 */
package unnamed;

import android.content.DialogInterface;

final class ProgressDialogCancelListener implements DialogInterface.OnClickListener {
    private ProgressBarDialog dialog;

    ProgressDialogCancelListener(ProgressBarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
