/*
 * Executes the action first and records it in the singleton undo/redo container only after execute
 * returns, so an action that throws is never recorded.
 */
package unnamed;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;

public final class PushUndoRunnable implements Runnable {
    private ActionsFactory factory;
    private UndoableAction action;

    public PushUndoRunnable(ActionsFactory factory, UndoableAction action) {
        this.factory = factory;
        this.action = action;
    }

    @Override
    public final void run() {
        action.execute();
        UndoRedoContainer.getInstance().recordAction(action);
    }
}
