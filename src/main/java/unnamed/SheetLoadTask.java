/*
 * Sets up the sheet screen after a workbook loads: it frees the cell cache under low memory,
 * localizes the sheet names, builds and installs the sheet tabs, then shows and focuses the grid
 * and resets formula editing. SheetShowTask repeats the view part without rebuilding the tabs.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class SheetLoadTask implements Runnable {
    private Quicksheet quicksheet;

    public SheetLoadTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Under low memory, the model's cell cache is cleared and the render warning is shown
        // before the tabs are built.
        if (Quicksheet.isMemoryLow()) {
            Quicksheet.qsModelOf(this.quicksheet).clearCellCache();
            this.quicksheet.showGraphicsRenderWarning();
        }
        ChartWorkbook workbook = Quicksheet.qsModelOf(this.quicksheet).getWorkbook();
        Quicksheet.localizeSheetNames(this.quicksheet, workbook);
        Quicksheet.isSplitScreenMode();
        // The tabs are built only after localizeSheetNames has run on the same workbook.
        Quicksheet.setDataItems(this.quicksheet, Quicksheet.buildSheetTabs(this.quicksheet, workbook));
        Quicksheet.initSheetTabs(this.quicksheet);
        this.quicksheet.getSheetViewController().resetTouchController();
        this.quicksheet.updateTitle();
        // 0 is View.VISIBLE for the fx button, the grid and the sheet layout.
        Quicksheet.fxButtonOf(this.quicksheet).setVisibility(0);
        this.quicksheet.getSheetViewController().getSheetGrid().setVisibility(0);
        this.quicksheet.getSheetViewController().getSheetGrid().requestFocus();
        this.quicksheet.getSheetViewController().updateViewport();
        this.quicksheet.getFormulaBarController().cancelEdit();
        Quicksheet.setFormulaEditMode(this.quicksheet);
        if (DeviceUtils.isTablet(this.quicksheet.getResources()) && this.quicksheet.getActionBarController() != null) {
            this.quicksheet.getActionBarController().refreshModeMenu();
        }
        Quicksheet.setOverlayView(this.quicksheet, this.quicksheet.findViewById(ResourceIds.getViewId("tab_group_separator")));
        if (this.quicksheet.getSheetLayout() != null) {
            this.quicksheet.getSheetLayout().setVisibility(0);
        }
        if (Quicksheet.sheetsBarContainerOf(this.quicksheet) != null) {
            // -16777216 is 0xFF000000, opaque black.
            Quicksheet.sheetsBarContainerOf(this.quicksheet).setBackgroundColor(-16777216);
        }
    }
}
