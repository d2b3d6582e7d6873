/*
 * Executes the action, then clears the singleton container's history, and only after that appends
 * the action. The clearing therefore comes before this action is added.
 */
package unnamed;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;

public final class ResetUndoRunnable implements Runnable {
    private ActionsFactory factory;
    private UndoableAction action;

    public ResetUndoRunnable(ActionsFactory factory, UndoableAction action) {
        this.factory = factory;
        this.action = action;
    }

    @Override
    public final void run() {
        action.execute();
        UndoRedoContainer.getInstance().clearHistory();
        UndoRedoContainer.getInstance().appendAction(action);
    }
}
