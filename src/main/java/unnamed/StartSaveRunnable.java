/*
 * Starts a plain save: clears and refreshes the cell action state for the model and sheet view,
 * then submits a SaveRunnable built on the model's background executor to that executor's inner
 * executor.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class StartSaveRunnable implements Runnable {
    private Quicksheet quicksheet;

    public StartSaveRunnable(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CellActionsDialogs.clearAndRefresh(Quicksheet.qsModelOf(this.quicksheet), this.quicksheet.getSheetViewController());
        BackgroundExecutor executor = Quicksheet.qsModelOf(this.quicksheet).asyncExecutor;
        executor.executor.execute(new SaveRunnable(executor));
    }
}
