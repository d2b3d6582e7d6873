/*
 * Shows the sheet view again with the same steps as SheetLoadTask, minus name localization, tab
 * building and the later tablet, overlay and layout steps. It calls the formula bar's refreshState
 * in place of cancelEdit. Under low memory the cell cache is cleared first; 0 is View.VISIBLE.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class SheetShowTask implements Runnable {
    private Quicksheet quicksheet;

    public SheetShowTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (Quicksheet.isMemoryLow()) {
            Quicksheet.qsModelOf(this.quicksheet).clearCellCache();
            this.quicksheet.showGraphicsRenderWarning();
        }
        Quicksheet.isSplitScreenMode();
        this.quicksheet.getSheetViewController().resetTouchController();
        this.quicksheet.updateTitle();
        this.quicksheet.getFormulaBarController().refreshState();
        Quicksheet.fxButtonOf(this.quicksheet).setVisibility(0);
        this.quicksheet.getSheetViewController().getSheetGrid().setVisibility(0);
        this.quicksheet.getSheetViewController().getSheetGrid().requestFocus();
        this.quicksheet.getSheetViewController().updateViewport();
        Quicksheet.setFormulaEditMode(this.quicksheet);
    }
}
