/*
 * Invalidates the sheet model, then puts the selection in mode 4 over a new CellRange3 built from
 * the action's range. It then ends the context's update batch and flags the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnAlignmentAction;

public final class ColumnAlignmentResetTask implements Runnable {

    private ColumnAlignmentAction action;

    public ColumnAlignmentResetTask(final ColumnAlignmentAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getSheetModel().invalidate();
        action.actionsFactory.getSelection().setSelectionMode(4);
        action.actionsFactory.getSelection()
              .setSelection(new CellRange3(action.cellRange));
        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
