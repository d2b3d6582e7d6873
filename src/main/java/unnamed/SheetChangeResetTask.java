/*
 * First step that SheetChangeTask posts through runOnUi, before the model switches sheets: it
 * reports a view scroll of 0 to the model, then reselects the model's current selection cell.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

final class SheetChangeResetTask implements Runnable {
    private SheetChangeTask owner;

    SheetChangeResetTask(SheetChangeTask task) {
        this.owner = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Quicksheet.qsModelOf(this.owner.quicksheet).notifyViewScroll(0);
        Quicksheet.qsModelOf(this.owner.quicksheet).selectCell(Quicksheet.qsModelOf(this.owner.quicksheet).getSelectionRow(), Quicksheet.qsModelOf(this.owner.quicksheet).getSelectionColumn());
    }
}
