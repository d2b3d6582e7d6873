package unnamed;

import com.qo.android.quicksheet.actions.ReorderSheetsAction;

/**
 * Moves the sheet of a ReorderSheetsAction from its old to its new index through the sheet tab
 * listeners, then marks the action executed.
 */
public final class ReorderSheetsTask implements Runnable {

    private ReorderSheetsAction action;

    public ReorderSheetsTask(ReorderSheetsAction action) {
        this.action = action;
    }

    public final void run() {
        ReorderSheetsAction.notifySheetMoved(action, ReorderSheetsAction.getOldSheetIndex(action),
                ReorderSheetsAction.getNewSheetIndex(action));
        ReorderSheetsAction.clearRefreshPending(action);
        action.executed = true;
    }
}
