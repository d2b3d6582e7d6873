package unnamed;

import com.qo.android.quicksheet.actions.RenameSheetAction;

/**
 * Undo of a sheet rename: gives the sheet its original name back, then marks the action executed.
 */
public final class RenameSheetUndoTask implements Runnable {

    private RenameSheetAction action;

    public RenameSheetUndoTask(RenameSheetAction action) {
        this.action = action;
    }

    public final void run() {
        RenameSheetAction.getQuicksheet(action).renameSheet(RenameSheetAction.getSheetIndex(action),
                RenameSheetAction.getOriginalSheetName(action), null);
        action.executed = true;
    }
}
