package unnamed;

import com.qo.android.quicksheet.actions.RemoveRowsAction;
import com.qo.android.quicksheet.actions.tasks.AddRowsTask;

/**
 * Undo of row removal: finishes the add-rows task, then marks the action executed.
 */
public final class RemoveRowsUndoTask implements Runnable {

    private RemoveRowsAction action;

    private AddRowsTask task;

    public RemoveRowsUndoTask(final RemoveRowsAction action, AddRowsTask task) {
        this.action = action;
        this.task = task;
    }

    public final void run() {
        task.finish();
        action.executed = true;
    }
}
