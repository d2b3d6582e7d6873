/*
 * Timer task that checks the selection mode on the timer's thread and, only in mode 0, posts a
 * PollRunnable to the sheet grid. The switch to mode 2 therefore happens on the view's thread.
 */
package unnamed;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask {
    final SheetEditorController owner;
    private PollTimerTask(SheetEditorController owner) {
        super();
        this.owner = owner;
    }

    PollTimerTask(SheetEditorController owner, byte firstPoll) {
        this(owner);
    }

    @Override
    public final void run() {
        if (owner.getSpreadsheet().selectionMode == 0) {
            owner.getSheetGrid().post(new PollRunnable(this));
        }
    }
}
