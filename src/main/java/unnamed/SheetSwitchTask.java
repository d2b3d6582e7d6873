package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Closing an edited sheet document: the pending cell edit is applied and the document is saved
 * before the editor closes (under a new name where it cannot be written in place).
 */
public class SheetSwitchTask {
    private final Quicksheet quicksheet;

    /** finishAction is the finish code the editor was closed with (0 or 3). */
    public SheetSwitchTask(Quicksheet quicksheet, int finishAction) {
        this.quicksheet = quicksheet;
    }

    /** Runs on the UI thread. */
    public final void execute() {
        quicksheet.confirmClose(false);
    }
}
