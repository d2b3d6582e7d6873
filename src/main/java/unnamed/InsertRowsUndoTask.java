/*
 * Finishes the wrapped RemoveRowsTask and only then sets the insert action's undone flag. Unlike
 * the forward task, it writes no log line.
 */
package unnamed;

import com.qo.android.quicksheet.actions.InsertRowsAction;
import com.qo.android.quicksheet.actions.tasks.RemoveRowsTask;

public final class InsertRowsUndoTask implements Runnable {

    private InsertRowsAction action;

    private RemoveRowsTask   task;

    public InsertRowsUndoTask(final InsertRowsAction action, RemoveRowsTask task) {
        this.action = action;
        this.task = task;
    }

    public final void run() {
        task.finish();
        action.undone = true;
    }
}
