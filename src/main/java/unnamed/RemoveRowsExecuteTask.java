package unnamed;

import com.qo.android.quicksheet.actions.RemoveRowsAction;
import com.qo.android.quicksheet.actions.tasks.RemoveRowsTask;

/**
 * Finishes the remove-rows task, then marks the action executed and logs the delete test point.
 */
public final class RemoveRowsExecuteTask implements Runnable {

    private RemoveRowsAction action;

    private RemoveRowsTask task;

    public RemoveRowsExecuteTask(final RemoveRowsAction action, RemoveRowsTask task) {
        this.action = action;
        this.task = task;
    }

    public final void run() {
        task.finish();
        action.executed = true;
        AppLog.logVerbose("TESTPOINT: Delete row(s) was finished!!");
    }
}
