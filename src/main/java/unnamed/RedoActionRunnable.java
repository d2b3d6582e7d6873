/*
 * Re-executes the action and then passes it to the container's pushUndo. The push happens only
 * after execute returns, so an action that throws is not pushed.
 */
package unnamed;

import com.qo.android.quicksheet.UndoRedoContainer;

public final class RedoActionRunnable implements Runnable {
    private UndoableAction action;
    private UndoRedoContainer container;

    public RedoActionRunnable(UndoRedoContainer container, UndoableAction action) {
        this.container = container;
        this.action = action;
    }

    @Override
    public final void run() {
        action.execute();
        UndoRedoContainer.pushUndo(container, action);
    }
}
