/*
 * Finishes a successful sheet switch posted by SheetChangeTask: it moves the tab strip to the new
 * index, restores the view and selection, and on tablets resets the action bar.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

import java.util.HashSet;

final class SheetChangeFinishTask implements Runnable {
    private SheetChangeTask owner;

    SheetChangeFinishTask(SheetChangeTask task) {
        this.owner = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Quicksheet.updateSheetTabs(this.owner.quicksheet, this.owner.sheetIndex);
        this.owner.quicksheet.hideProgress();
        this.owner.quicksheet.updateTitle();
        this.owner.quicksheet.getSheetViewController().refreshLayout();
        this.owner.quicksheet.getSheetViewController().getTouchController().invalidateReferences((HashSet) null);
        this.owner.quicksheet.getSheetViewController().resetTouchController();
        this.owner.quicksheet.getSheetViewController().updateViewport();
        Quicksheet.setFormulaEditMode(this.owner.quicksheet);
        // The model's selection is pushed into the view only when touch is not blocked; otherwise
        // no cell is selected here.
        if (!this.owner.quicksheet.getSheetViewController().isTouchBlocked()) {
            int row = Quicksheet.qsModelOf(this.owner.quicksheet).getSelectionRow();
            int col = Quicksheet.qsModelOf(this.owner.quicksheet).getSelectionColumn();
            this.owner.quicksheet.getSheetViewController().selectCell(row, col);
        }
        // On tablets the action bar controller is released and the overlays are dismissed after
        // the switch.
        if (DeviceUtils.isTablet(this.owner.quicksheet.getResources())) {
            this.owner.quicksheet.getActionBarController().release();
            this.owner.quicksheet.dismissOverlays();
        }
        Quicksheet.notifyActionCallback(this.owner.quicksheet);
        // Only this step checks the sheet view controller and grid for null; the calls above use
        // the controller unchecked.
        if (!(this.owner.quicksheet.getSheetViewController() == null || this.owner.quicksheet.getSheetViewController().getSheetGrid() == null)) {
            this.owner.quicksheet.getSheetViewController().getSheetGrid().requestLayout();
        }
    }
}
