/*
 * After a save, clears and refreshes the cell action state for the model and sheet view, then has
 * the error reporter send its pending reports.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class SaveCompleteTask implements Runnable {
    private Quicksheet quicksheet;

    public SaveCompleteTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CellActionsDialogs.clearAndRefresh(Quicksheet.qsModelOf(this.quicksheet), this.quicksheet.getSheetViewController());
        ErrorReporter.INSTANCE.reportPending();
    }
}
