/*
 * Makes sure the selection is in mode 4 over the action's range, invalidates the sheet model, ends
 * the context's update batch and flags the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnBordersChangeAction;

public final class ColumnBordersTask implements Runnable {

    private ColumnBordersChangeAction action;

    public ColumnBordersTask(final ColumnBordersChangeAction action) {
        this.action = action;
    }

    public final void run() {
        // The selection is rebuilt only when the mode differs from 4. A selection already in mode
        // 4 is kept as it is, whatever range it covers.
        if (action.actionsFactory.getSelection().selectionMode != 4) {
            action.actionsFactory.getSelection().setSelectionMode(4);
            action.actionsFactory.getSelection()
                  .setSelection(new CellRange3(action.cellRange));
        }

        action.actionsFactory.getSheetModel().invalidate();

        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
