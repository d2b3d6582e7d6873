package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Closing an edited sheet document: the pending cell edit is applied and the document is saved
 * before the editor closes (under a new name where it cannot be written in place).
 */
public class SheetSwitchTask {
    /** Finish code 2: once saved, a new document is opened from the template stored as the document name. */
    static final int FINISH_OPEN_NEW = 2;

    private final Quicksheet quicksheet;
    private final int finishAction;

    /** finishAction is the finish code the editor was closed with (0 or 3, or 2 for a new document). */
    public SheetSwitchTask(Quicksheet quicksheet, int finishAction) {
        this.quicksheet = quicksheet;
        this.finishAction = finishAction;
    }

    /** Runs on the UI thread. */
    public final void execute() {
        if (finishAction == FINISH_OPEN_NEW) {
            // Mode 3 makes the saved-file message open the new document (DocumentManager.openNewDocument).
            quicksheet.getActivityState().mode = 3;
        } else {
            // Mode 1 makes the saved-file message close the editor, as the other codes mean.
            quicksheet.getActivityState().mode = 1;
        }
        quicksheet.confirmClose(false);
    }
}
