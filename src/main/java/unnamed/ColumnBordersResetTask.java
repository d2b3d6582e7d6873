/*
 * Unlike the alignment reset, this sets selection mode 4 and a new CellRange3 of the action's
 * range before the sheet model is invalidated. It then ends the context's update batch and flags
 * the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnBordersChangeAction;

public final class ColumnBordersResetTask implements Runnable {

    private ColumnBordersChangeAction action;

    public ColumnBordersResetTask(final ColumnBordersChangeAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getSelection().setSelectionMode(4);
        action.actionsFactory.getSelection()
              .setSelection(new CellRange3(action.cellRange));
        action.actionsFactory.getSheetModel().invalidate();
        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
