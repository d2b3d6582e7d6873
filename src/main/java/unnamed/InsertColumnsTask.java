/*
 * Completes the wrapped AddColumnsTask by calling finish, then sets the insert action's undone
 * flag. Finally it writes a verbose log line saying the column insert finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.InsertColumnsAction;
import com.qo.android.quicksheet.actions.tasks.AddColumnsTask;

public final class InsertColumnsTask implements Runnable {

    private InsertColumnsAction action;

    private AddColumnsTask      task;

    public InsertColumnsTask(final InsertColumnsAction action, AddColumnsTask task) {
        this.action = action;
        this.task = task;
    }

    public final void run() {
        task.finish();
        action.undone = true;
        AppLog.logVerbose("TESTPOINT: Insert column(s) was finished!!");
    }
}
