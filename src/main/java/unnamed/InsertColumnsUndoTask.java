/*
 * Completes the wrapped RemoveColumnsTask and then sets the insert action's undone flag. No log
 * line is written, and the flag is set only after finish returns.
 */
package unnamed;

import com.qo.android.quicksheet.actions.InsertColumnsAction;
import com.qo.android.quicksheet.actions.tasks.RemoveColumnsTask;

public final class InsertColumnsUndoTask implements Runnable {

    private InsertColumnsAction action;

    private RemoveColumnsTask   task;

    public InsertColumnsUndoTask(final InsertColumnsAction action, RemoveColumnsTask task) {
        this.action = action;
        this.task = task;
    }

    public final void run() {
        task.finish();
        action.undone = true;
    }
}
