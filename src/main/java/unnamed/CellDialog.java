package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.actions.ActionsFactory;

/**
 * The add/edit link dialog of a cell: the user types the link address; OK records a hyperlink
 * change of the cell in the undo history.
 */
public final class CellDialog {
    /** The action bar menu refreshed after the change; null when there is none. */
    public QuicksheetMenu menu;
    /** The dialog; null when the position holds no cell. */
    public AlertDialog dialog;

    public CellDialog(OfficeActivity activity, final SheetEditorController controller, CellPosition3 position) {
        CellData cellData = controller.getSpreadsheet().getCell(position);
        final CellEvaluationContext cell = cellData != null ? cellData.getEvaluationContext() : null;
        if (cell == null) {
            return;
        }
        final NamedEntry link = cell.getDataFormat();
        final String oldText = controller.getSpreadsheet().getCellText(position.row, position.column);
        final String oldAddress = link != null ? link.getName() : "";
        final EditText address = new EditText(activity);
        address.setSingleLine(true);
        address.setText(oldAddress);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(address);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String newAddress = address.getText().toString().trim();
                String newText = oldText == null || oldText.length() == 0 ? newAddress : oldText;
                ActionsFactory.getInstance().queueAction(ActionsFactory.createCellHyperlinkChange(cell, link,
                        oldText, oldAddress, newText, newAddress, controller));
                if (menu != null) {
                    menu.updateEditMenu();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();
        controller.getSheetState().setDialog(dialog);
    }
}
