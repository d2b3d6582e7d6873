/*
 * Opens a context batch, invalidates the sheet model and restores selection mode 4 over a new
 * CellRange3 of the action's range. It refreshes the context, closes the batch and then flags the
 * action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnWrapAction;

public final class ColumnWrapResetTask implements Runnable {

    private ColumnWrapAction action;

    public ColumnWrapResetTask(final ColumnWrapAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getContext().beginUpdate();
        action.actionsFactory.getSheetModel().invalidate();
        action.actionsFactory.getSelection().setSelectionMode(4);
        action.actionsFactory.getSelection()
              .setSelection(new CellRange3(action.cellRange));
        action.actionsFactory.getContext().refresh();
        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
