package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * The "go to cell" dialog: the user types a cell reference (such as B12) and the sheet selects
 * and shows that cell.
 */
public final class CellNoteDialog {
    private final AlertDialog dialog;

    public CellNoteDialog(final OfficeActivity activity, final SheetEditorController controller,
            DialogInterface.OnDismissListener dismissListener) {
        final EditText reference = new EditText(activity);
        reference.setSingleLine(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(reference);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String text = reference.getText().toString().trim().toUpperCase();
                // An entry that is no cell reference gets the message the sheet shows for a bad entry.
                if (text.matches("\\$?[A-Z]{1,3}\\$?[1-9][0-9]{0,6}")) {
                    controller.goToCell(text);
                } else if (text.length() > 0) {
                    FormulaValidator.showError(activity);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();
        dialog.setOnDismissListener(dismissListener);
        controller.getSheetState().setDialog(dialog);
    }

    public final void show() {
        dialog.show();
    }
}
