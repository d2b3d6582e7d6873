/*
 * Finishes the wrapped AddColumnsTask, then sets the remove action's executed flag. Unlike the
 * forward task, it writes no log line.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RemoveColumnsAction;
import com.qo.android.quicksheet.actions.tasks.AddColumnsTask;

public final class RemoveColumnsUndoTask implements Runnable {

    private RemoveColumnsAction action;

    private AddColumnsTask      task;

    public RemoveColumnsUndoTask(final RemoveColumnsAction action, AddColumnsTask task) {
        this.action = action;
        this.task = task;
    }

    public final void run() {
        task.finish();
        action.executed = true;
    }
}
