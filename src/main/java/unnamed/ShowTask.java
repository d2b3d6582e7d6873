/*
 * Re-applies the sheet tabs to the currently active sheet index, as a Runnable for later
 * execution.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class ShowTask implements Runnable {
    private Quicksheet quicksheet;

    public ShowTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Quicksheet.updateSheetTabs(this.quicksheet, this.quicksheet.getActiveSheetIndex());
    }
}
