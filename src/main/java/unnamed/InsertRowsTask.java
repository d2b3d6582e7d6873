/*
 * Calls finish on the wrapped AddRowsTask, then sets the insert action's undone flag. Finally it
 * writes a verbose log line saying the row insert finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.InsertRowsAction;
import com.qo.android.quicksheet.actions.tasks.AddRowsTask;

public final class InsertRowsTask implements Runnable {

    private InsertRowsAction action;

    private AddRowsTask      task;

    public InsertRowsTask(final InsertRowsAction action, AddRowsTask task) {
        this.action = action;
        this.task = task;
    }

    public final void run() {
        task.finish();
        action.undone = true;
        AppLog.logVerbose("TESTPOINT: Insert row(s) was finished!!");
    }
}
