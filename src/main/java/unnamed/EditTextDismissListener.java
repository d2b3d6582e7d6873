/*
 * Sets the host's edit dialog flag back to true whenever the edit text dialog is dismissed,
 * including dismissals that do not go through the save or cancel buttons.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;

final class EditTextDismissListener implements DialogInterface.OnDismissListener {

    private EditTextDialog editDialog;
    private Quickpoint quickpoint;

    EditTextDismissListener(EditTextDialog editDialog, Quickpoint host) {
        this.editDialog = editDialog;
        quickpoint = host;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        quickpoint.setEditDialogActive(true);
    }
}
