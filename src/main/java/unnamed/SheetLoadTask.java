package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Full load. Unlike SheetShowTask, it stores the workbook, builds tabs and bar listeners, updates
 * the tablet action bar and colors the bar.
 */
public final class SheetLoadTask implements Runnable {
    private Quicksheet quicksheet;

    public SheetLoadTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Under low memory, the model cache is dropped and a warning shown before sheets are set
        // up.
        if (Quicksheet.isLowMemory()) {
            Quicksheet.getSheetModel(this.quicksheet).clearCache();
            this.quicksheet.showGraphicsRenderWarning();
        }
        ChartWorkbook workbook = Quicksheet.getSheetModel(this.quicksheet).getWorkbook();
        Quicksheet.setWorkbook(this.quicksheet, workbook);
        Quicksheet.isSplitScreenMode();
        // Tabs are built from the workbook just stored, and sheets bar listeners are set up only
        // once the tabs exist.
        Quicksheet.setSheetTabs(this.quicksheet, Quicksheet.buildSheetTabs(this.quicksheet, workbook));
        Quicksheet.setupSheetsBarListeners(this.quicksheet);
        Quicksheet.getSheetViewController(this.quicksheet).clearTouchState();
        this.quicksheet.updateTitle();
        Quicksheet.getFxLabelButton(this.quicksheet).setVisibility(0);
        Quicksheet.getSheetViewController(this.quicksheet).getEditorView().setVisibility(0);
        Quicksheet.getSheetViewController(this.quicksheet).getEditorView().requestFocus();
        Quicksheet.getSheetViewController(this.quicksheet).updateViews();
        Quicksheet.getFormulaBarController(this.quicksheet).refreshState();
        Quicksheet.markInFormulaEdit(this.quicksheet);
        if (DeviceUtils.isTablet(this.quicksheet.getResources()) && Quicksheet.getActionBarController(this.quicksheet) != null) {
            Quicksheet.getActionBarController(this.quicksheet).update();
        }
        Quicksheet.setSeparatorView(this.quicksheet, this.quicksheet.findViewById(ResourceIds.getViewId("tab_group_separator")));
        if (Quicksheet.getSheetView(this.quicksheet) != null) {
            Quicksheet.getSheetView(this.quicksheet).setVisibility(0);
        }
        if (Quicksheet.getSheetsBarContainer(this.quicksheet) != null) {
            // -16777216 is 0xFF000000, opaque black.
            Quicksheet.getSheetsBarContainer(this.quicksheet).setBackgroundColor(-16777216);
        }
    }
}
