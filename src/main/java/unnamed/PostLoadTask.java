/*
 * On close, tears down formula editing when that mode is on, and otherwise ends the static action
 * bar's action mode.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class PostLoadTask implements CloseListener {
    private Quicksheet quicksheet;

    public PostLoadTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public final void onClose() {
        boolean hasPending = this.quicksheet.isFormulaEditMode();
        if (hasPending) {
            // The next three steps each skip when the sheet view controller is null; the cell edit
            // is applied only while the controller is editing.
            if (!(this.quicksheet.getSheetViewController() == null || !this.quicksheet.getSheetViewController().isEditing())) {
                this.quicksheet.applyCellEdit();
            }
            if (!(this.quicksheet.getSheetViewController() == null || this.quicksheet.getSheetViewController().getActivePanel() == null)) {
                this.quicksheet.getSheetViewController().getActivePanel().hide();
            }
            if (!(this.quicksheet.getSheetViewController() == null || this.quicksheet.getSheetViewController().getSheetState() == null)) {
                this.quicksheet.getSheetViewController().getSheetState().dismiss();
            }
            this.quicksheet.dismissOverlays();
            this.quicksheet.getActionBarController().resetMode();
            return;
        }
        this.quicksheet.getStaticActionBar().finishActionMode();
    }
}
