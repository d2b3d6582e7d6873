/*
 * Executes the action and then reports it to the container through onRedoFinished. The report is
 * reached only if execute returns normally.
 */
package unnamed;

import com.qo.android.quicksheet.UndoRedoContainer;

public final class UndoActionRunnable implements Runnable {
    private UndoableAction action;
    private UndoRedoContainer container;

    public UndoActionRunnable(UndoRedoContainer container, UndoableAction action) {
        this.container = container;
        this.action = action;
    }

    @Override
    public final void run() {
        action.execute();
        UndoRedoContainer.onRedoFinished(container, action);
    }
}
