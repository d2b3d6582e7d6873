package unnamed;

import com.qo.android.quicksheet.actions.RemoveSheetAction;

/**
 * Runs after a sheet removal was handed to the listeners and marks the action executed.
 */
public final class SheetRemovedTask implements Runnable {

    private RemoveSheetAction action;

    public SheetRemovedTask(RemoveSheetAction action) {
        this.action = action;
    }

    public final void run() {
        action.executed = true;
    }
}
