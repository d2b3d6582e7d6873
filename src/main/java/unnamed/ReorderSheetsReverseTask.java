package unnamed;

import com.qo.android.quicksheet.actions.ReorderSheetsAction;

/**
 * Undo of a sheet move: moves the sheet from the new index back to the old one, then marks the
 * action executed.
 */
public final class ReorderSheetsReverseTask implements Runnable {

    private ReorderSheetsAction action;

    public ReorderSheetsReverseTask(ReorderSheetsAction action) {
        this.action = action;
    }

    public final void run() {
        ReorderSheetsAction.notifySheetMoved(action, ReorderSheetsAction.getNewSheetIndex(action),
                ReorderSheetsAction.getOldSheetIndex(action));
        ReorderSheetsAction.clearRefreshPending(action);
        action.executed = true;
    }
}
