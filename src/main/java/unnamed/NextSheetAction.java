/*
 * On dialog cancel, moves to the next sheet tab and wraps from the last sheet to the first; with
 * no sheets the activity finishes.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class NextSheetAction implements DialogCallback {
    private Quicksheet quicksheet;

    public NextSheetAction(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public final void onCancel() {
        boolean hasSheets = Quicksheet.dataItemsOf(this.quicksheet).length > 0;
        if (!hasSheets) {
            this.quicksheet.finish();
            return;
        }
        // For example, with 3 sheets active index 2 gives 0 and index 0 gives 1.
        int nextActiveSheet = this.quicksheet.getActiveSheetIndex() != Quicksheet.dataItemsOf(this.quicksheet).length + -1 ? this.quicksheet.getActiveSheetIndex() + 1 : 0;
        Quicksheet.updateSheetTabs(this.quicksheet, nextActiveSheet);
    }
}
