/*
 * Handles a choice in the cell link menu. The tapped label is mapped back to its action code
 * through the menu's itemCodes. Then the add or edit link dialog or the follow-link action runs,
 * and the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.Quicksheet;

final class LinkMenuClickListener implements DialogInterface.OnClickListener {

    /** The owning menu. */
    private CellLinkMenuDialog menu;
    private OfficeActivity activity;
    /**
     * The same labels given to the dialog builder, so the index which selects the label that was
     * shown.
     */
    private String[] items;
    private SpreadsheetController model;
    private SheetEditorController controller;

    LinkMenuClickListener(CellLinkMenuDialog menu, OfficeActivity activity, String[] items, SpreadsheetController model, SheetEditorController controller) {
        this.menu = menu;
        this.activity = activity;
        this.items = items;
        this.model = model;
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Open sheet toolbars are closed first, but only when the activity is a Quicksheet.
        if (activity instanceof Quicksheet) {
            SheetEditorController con = ((Quicksheet) activity).getSheetViewController();
            if (con != null) {
                con.closeToolbars();
            }
        }
        // Unboxing throws NullPointerException for a label missing from itemCodes.
        // CellLinkMenuDialog builds this array from that map's keys.
        int actionId = menu.itemCodes.get(items[which]).intValue();
        switch (actionId) {
            // add or edit link
            case 7: {
                // Opens the cell dialog for the active cell with no menu attached.
                CellData selCell = model.getCell(model.getActiveCellKey());
                new CellActionsDialogs(activity).showCellDialog(controller, selCell, null);
                break;
            }
            // follow link
            case 8: {
                // The link reference is read again from the selection at click time.
                NamedEntry lastSelectedRef = CellLinkMenuDialog.getSelectedNamedEntry(model);
                HyperlinkUtils.init();
                HyperlinkUtils.openLink(activity, lastSelectedRef);
                break;
            }
            default:
                break;
        }
        // The dialog is dismissed after every code, including unknown ones.
        menu.dialog.dismiss();
    }
}
