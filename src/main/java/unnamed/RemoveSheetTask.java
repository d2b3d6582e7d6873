package unnamed;

import com.qo.android.quicksheet.actions.RemoveSheetAction;

/**
 * Removes the sheet of a RemoveSheetAction: posts the completion task and tells the sheet tab
 * listeners which index goes.
 */
public final class RemoveSheetTask implements Runnable {

    private RemoveSheetAction action;

    public RemoveSheetTask(RemoveSheetAction action) {
        this.action = action;
    }

    public final void run() {
        RemoveSheetAction.removeSheet(action);
    }
}
