/*
 * Undoes the given action and then tells the container through onUndoFinished. The container is
 * notified only if undo returns normally.
 */
package unnamed;

import com.qo.android.quicksheet.UndoRedoContainer;

public final class ExecuteActionRunnable implements Runnable {
    private UndoableAction action;
    private UndoRedoContainer container;

    public ExecuteActionRunnable(UndoRedoContainer container, UndoableAction action) {
        this.container = container;
        this.action = action;
    }

    @Override
    public final void run() {
        action.undo();
        UndoRedoContainer.onUndoFinished(container, action);
    }
}
