package unnamed;

import com.qo.android.quicksheet.actions.RemoveColumnsAction;
import com.qo.android.quicksheet.actions.tasks.RemoveColumnsTask;

public final class RemoveColumnsFinishRunnable implements Runnable {

    private RemoveColumnsAction  action;

    private RemoveColumnsTask    task;

    public RemoveColumnsFinishRunnable(final RemoveColumnsAction action, RemoveColumnsTask task) {
        this.action = action;
        this.task = task;
    }

    /**
     * Completes the wrapped RemoveColumnsTask by calling finish, then sets the remove action's
     * executed flag. Finally it writes a verbose log line saying the column delete finished.
     */
    public final void run() {
        task.finish();
        action.executed = true;
        AppLog.logVerbose("TESTPOINT: Delete column(s) was finished!!");
    }
}
