package unnamed;

import com.qo.android.quicksheet.actions.RenameSheetAction;

/**
 * Gives the sheet of a RenameSheetAction its new name, then marks the action executed.
 */
public final class RenameSheetTask implements Runnable {

    private RenameSheetAction action;

    public RenameSheetTask(RenameSheetAction action) {
        this.action = action;
    }

    public final void run() {
        RenameSheetAction.getQuicksheet(action).renameSheet(RenameSheetAction.getSheetIndex(action),
                RenameSheetAction.getNewSheetName(action), null);
        action.executed = true;
    }
}
