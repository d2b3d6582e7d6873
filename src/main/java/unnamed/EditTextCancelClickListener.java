/*
 * Closes the edit text dialog without saving when cancel is clicked, and sets the host's edit
 * dialog flag back to true after it was set to false on opening.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

final class EditTextCancelClickListener implements View.OnClickListener {

    private EditTextDialog editDialog;
    private Quickpoint quickpoint;

    EditTextCancelClickListener(EditTextDialog editDialog, Quickpoint host) {
        this.editDialog = editDialog;
        quickpoint = host;
    }

    @Override
    public final void onClick(View view) {
        editDialog.dialog.dismiss();
        quickpoint.setEditDialogActive(true);
    }
}
