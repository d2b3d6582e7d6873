/*
 * Passes a toolbox item click to the activity's options-item handling, but only while formula edit
 * mode is on; clicks outside that mode are ignored.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class FormulaEditToolboxListener implements OnToolboxItemClickListener {
    private Quicksheet quicksheet;

    public FormulaEditToolboxListener(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public final void onItemClick(int selectedItemId) {
        if (this.quicksheet.isFormulaEditMode()) {
            // An open panel is hidden first unless the item is a chart menu item, which keeps it
            // showing.
            if (this.quicksheet.getSheetViewController().getActivePanel() != null) {
                if (!Quicksheet.isChartMenuItem(selectedItemId)) {
                    this.quicksheet.getSheetViewController().getActivePanel().hide();
                }
            }
            this.quicksheet.getSheetViewController().getSheetState().dismiss();
            this.quicksheet.getSheetViewController().refresh();
            this.quicksheet.handleOptionsItem(selectedItemId);
        }
    }
}
