package unnamed;

import com.qo.android.quicksheet.actions.InsertSheetAction;

/**
 * When restored, the flag is set later by a listener; otherwise it is set at once.
 */
public final class InsertSheetTask implements Runnable {

    final InsertSheetAction action;

    public InsertSheetTask(final InsertSheetAction action) {
        this.action = action;
    }

    public final void run() {
        // The restored flag is read twice, and both reads must come before clearRestored. A restored
        // action adds the sheet as queued, without validating the formula bar.
        InsertSheetAction.getQuicksheet(action).addSheet(InsertSheetAction.isRestored(action));
        if (InsertSheetAction.isRestored(action)) {
            InsertSheetAction.getQuicksheet(action).addListener(new InsertSheetCompleteListener(this));
        } else {
            action.undone = true;
        }
        InsertSheetAction.clearRestored(action);
    }
}
