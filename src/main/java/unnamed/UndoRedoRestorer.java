/*
 * Finished listener for the last action replayed by an import: once that action finishes, it runs
 * the held actions (the last zoom and the trailing centre-slide action) without putting them on
 * the undo stack.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction.OnActionFinishedListener;

final class UndoRedoRestorer implements OnActionFinishedListener {

    private UndoRedoManager owner;
    private UndoableAction firstAction;
    private UndoableAction secondAction;

    UndoRedoRestorer(UndoRedoManager host, UndoableAction firstAction, UndoableAction secondAction) {
        owner = host;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public void onActionFinished(UndoableAction action) {
        // Either action may be null and is skipped; the first runs before the second.
        if (firstAction != null) {
            owner.addNonUndoableAction(firstAction);
        }
        if (secondAction != null) {
            owner.addNonUndoableAction(secondAction);
        }
    }
}
