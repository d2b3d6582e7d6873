package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.quickcommon.OfficeActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Popup with the link actions available for the selected cell.
 * 
 */
public final class CellLinkMenuDialog {

    /** The item codes. */
    HashMap<String, Integer> itemCodes = new LinkedHashMap<String, Integer>();

    /** The dialog. */
    public Dialog dialog;

    /**
     * Shows links update popups.
     * 
     * @param activity
     *            the activity
     * @param model
     *            the model
     * @param controller
     *            the controller
     */
    public CellLinkMenuDialog(OfficeActivity activity, SpreadsheetController model, SheetEditorController controller) {
        DeviceUtils.isTablet(activity.getResources());
        if (DeviceUtils.isTablet()) {
            // "Edit link" when a link is selected, "Add link" otherwise
            String addLink = activity.getString(ResourceIds.getStringId("menu_dlg_add_link"));
            // Code 7 carries either label, so the click listener does not need to know which one
            // was shown.
            String label = isLinkSelected(controller, getSelectedNamedEntry(model))
                    ? activity.getString(ResourceIds.getStringId("menu_dlg_edit_link")) : addLink;
            itemCodes.put(label, 7);
        }
        // Follow link is offered only for a link type on a writable sheet.
        if (isLinkSelected(controller, getSelectedNamedEntry(model))) {
            itemCodes.put(activity.getString(ResourceIds.getStringId("menu_dlg_follow_link")), 8);
        }

        String[] items = new String[itemCodes.size()];
        itemCodes.keySet().toArray(items);
        dialog = new AlertDialog.Builder(activity).setItems(items, new LinkMenuClickListener(this, activity, items, model, controller)).create();
    }

    /**
     * Gets the selected "named entry".
     * 
     * @param model
     *            the model
     * 
     * @return the selected reference (named entry)
     */
    public static NamedEntry getSelectedNamedEntry(SpreadsheetController model) {
        // Returns null when the cursor cell or its entry is missing.
        int row = model.getSelectionRow();
        CellData cellData = model.getCell(row, model.getSelectionColumn());
        NamedEntry ref = null;
        if (cellData != null) {
            CellEvaluationContext cd = cellData.getEvaluationContext();
            if (cd != null) {
                ref = cd.getDataFormat();
            }
        }
        return ref;
    }

    /**
     * Whether given named entry is a link that can be followed.
     * 
     * @param sCon
     *            the sheet controller
     * @param lastSelectedRef
     *            ref we'll check for (can be null)
     * 
     * @return true, if successful
     */
    public static boolean isLinkSelected(SheetEditorController sCon, NamedEntry lastSelectedRef) {
        boolean isExternalLinkSelected = false;
        if (lastSelectedRef != null) {
            // link types 3 and 1
            if (lastSelectedRef.getKind() == 3
                    || lastSelectedRef.getKind() == 1) {
                // Read-only sheets always report false, so the tablet label falls back to Add link
                // and Follow link is never offered.
                if (sCon.getQuicksheet().isWritable()) {
                    isExternalLinkSelected = true;
                }
            }

        }
        return isExternalLinkSelected;
    }

}
