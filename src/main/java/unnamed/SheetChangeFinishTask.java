package unnamed;

import com.qo.android.quicksheet.Quicksheet;

import java.util.HashSet;

/**
 * UI pass after a successful switch: shows the sheet, drops progress, clears selection and touch
 * state, scrolls, and notifies listeners.
 */
final class SheetChangeFinishTask implements Runnable {
    private SheetChangeTask owner;

    SheetChangeFinishTask(SheetChangeTask task) {
        this.owner = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Quicksheet.showSheetAt(this.owner.quicksheet, this.owner.sheetIndex);
        this.owner.quicksheet.hideProgress();
        this.owner.quicksheet.updateTitle();
        Quicksheet.getSheetViewController(this.owner.quicksheet).resetLayout();
        Quicksheet.getSheetViewController(this.owner.quicksheet).getSheetController().setSelectedCells((HashSet) null);
        Quicksheet.getSheetViewController(this.owner.quicksheet).clearTouchState();
        Quicksheet.getSheetViewController(this.owner.quicksheet).updateViews();
        Quicksheet.markInFormulaEdit(this.owner.quicksheet);
        // The view scrolls to the cursor only when the controller is not locked.
        if (!Quicksheet.getSheetViewController(this.owner.quicksheet).isLocked()) {
            int row = Quicksheet.getSheetModel(this.owner.quicksheet).cellCursor.getRow();
            int col = Quicksheet.getSheetModel(this.owner.quicksheet).getActiveCol();
            Quicksheet.getSheetViewController(this.owner.quicksheet).scrollTo(row, col);
        }
        // On tablets only, the action bar is hidden and overlays are dismissed.
        if (DeviceUtils.isTablet(this.owner.quicksheet.getResources())) {
            Quicksheet.getActionBarController(this.owner.quicksheet).hide();
            this.owner.quicksheet.dismissOverlays();
        }
        Quicksheet.notifySheetListeners(this.owner.quicksheet);
        // The editor view is invalidated only when both the controller and its editor view exist.
        if (!(Quicksheet.getSheetViewController(this.owner.quicksheet) == null || Quicksheet.getSheetViewController(this.owner.quicksheet).getEditorView() == null)) {
            Quicksheet.getSheetViewController(this.owner.quicksheet).getEditorView().invalidateLayout();
        }
    }
}
