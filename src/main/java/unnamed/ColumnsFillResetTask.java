package unnamed;

import com.qo.android.quicksheet.actions.ColumnsFillAction;

/**
 * Refreshes cells before forcing the type-4 selection over the action's range, then closes the
 * batch and marks finished.
 */
public final class ColumnsFillResetTask implements Runnable {

    private ColumnsFillAction action;

    public ColumnsFillResetTask(final ColumnsFillAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getSheet().refreshCells();
        action.actionsFactory.getSheet().getSelection().setSelectionType(4);
        action.actionsFactory.getSheet().getSelection()
              .selectRange(new CellRange3(action.cellRange));
        action.actionsFactory.getHistory().endBatch();
        action.finished = true;
    }
}
