package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction;

/**
 * Notifies the finished listener of an action that its execution finished.
 */
public final class ActionFinishNotifier implements Runnable {

    /**
     * Runnable, so the notification can be posted to run later.
     */
    private AbstractAction action;
    private UndoableAction finishedAction;

    public ActionFinishNotifier(AbstractAction action, UndoableAction finishedAction) {
        this.action = action;
        this.finishedAction = finishedAction;
    }

    @Override
    public void run() {
        // finishedListener must be set before run, or this throws NullPointerException.
        action.finishedListener.onActionFinished(finishedAction);
    }
}
