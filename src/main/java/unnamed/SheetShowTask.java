package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Lighter than SheetLoadTask: same memory check and view refresh, but no workbook, tabs or
 * listener setup. The formula bar refreshes before the fx button shows.
 */
public final class SheetShowTask implements Runnable {
    private Quicksheet quicksheet;

    public SheetShowTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (Quicksheet.isLowMemory()) {
            Quicksheet.getSheetModel(this.quicksheet).clearCache();
            this.quicksheet.showGraphicsRenderWarning();
        }
        Quicksheet.isSplitScreenMode();
        Quicksheet.getSheetViewController(this.quicksheet).clearTouchState();
        this.quicksheet.updateTitle();
        Quicksheet.getFormulaBarController(this.quicksheet).refreshState();
        Quicksheet.getFxLabelButton(this.quicksheet).setVisibility(0);
        Quicksheet.getSheetViewController(this.quicksheet).getEditorView().setVisibility(0);
        Quicksheet.getSheetViewController(this.quicksheet).getEditorView().requestFocus();
        Quicksheet.getSheetViewController(this.quicksheet).updateViews();
        Quicksheet.markInFormulaEdit(this.quicksheet);
    }
}
