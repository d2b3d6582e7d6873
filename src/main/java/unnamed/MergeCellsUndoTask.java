/*
 * Selects the whole range, runs a beginUpdate/endUpdate pair with nothing between, calls the
 * callback if one is set, and then sets undone. Unlike the forward merge task, it sets undone
 * unconditionally, whichever sheet is active.
 */
package unnamed;

import com.qo.android.quicksheet.actions.MergeCellsAction;

public final class MergeCellsUndoTask implements Runnable {

    private MergeCellsAction action;

    public MergeCellsUndoTask(final MergeCellsAction action) {
        this.action = action;
    }

    public final void run() {
        MergeCellsAction.getFactory(action).getSelection().setSelection(MergeCellsAction.getRange(action));
        MergeCellsAction.getFactory(action).getContext().beginUpdate();
        MergeCellsAction.getFactory(action).getContext().endUpdate();
        if (MergeCellsAction.getCallback(action) != null) {
            MergeCellsAction.getCallback(action).onActionDone();
        }
        action.undone = true;
    }
}
