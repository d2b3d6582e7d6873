/*
 * Builds the four-option list dialog shown for an edited document: Discard, Save, Save As and
 * Cancel, in that order. The caller's click listener receives the tapped position 0 to 3, and
 * FileModifiedDialogListener maps those positions to actions, so the order of the options must not
 * change.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DiscardChangesDialog {

    private DialogInterface.OnClickListener listener;
    public Dialog dialog;

    public DiscardChangesDialog(Context context, DialogInterface.OnClickListener listener, String title) {
        this.listener = listener;

        String[] options = new String[] { context.getString(ResourceIds.getStringId("Discard")), context.getString(ResourceIds.getStringId("Save")),
                context.getString(ResourceIds.getStringId("SaveAs")), context.getString(android.R.string.cancel), };
        dialog = new AlertDialog.Builder(context).setTitle(title).setItems(options, this.listener).create();

        // Touches outside the dialog no longer cancel it. The back key still can, because
        // cancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
    }

}
