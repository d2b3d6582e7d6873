/*
 * Helper that SheetChangeTask posts through runOnUi right after the model's switchSheet call; it
 * reaches the model through the owner's quicksheet field.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

final class SheetChangeRefreshTask implements Runnable {
    private SheetChangeTask owner;

    SheetChangeRefreshTask(SheetChangeTask task) {
        this.owner = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Re-applies the model's currently selected range through setSelection.
        Quicksheet.qsModelOf(this.owner.quicksheet).setSelection(Quicksheet.qsModelOf(this.owner.quicksheet).selection);
    }
}
