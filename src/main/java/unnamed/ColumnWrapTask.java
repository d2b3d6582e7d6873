package unnamed;

import com.qo.android.quicksheet.actions.ColumnWrapAction;

/**
 * Opens a batch, ensures a type-4 selection over the range, then resets or applies wrap.
 */
public final class ColumnWrapTask implements Runnable {

    private ColumnWrapAction action;

    public ColumnWrapTask(final ColumnWrapAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getHistory().beginBatch();

        if (action.actionsFactory.getSheet().getSelection().selectionType != 4) {
            action.actionsFactory.getSheet().getSelection().setSelectionType(4);
            action.actionsFactory.getSheet().getSelection()
                  .selectRange(new CellRange3(action.cellRange));
        }

        // Only this branch notifies and ends the batch in this method; the all-cells branch calls
        // applyWrap instead.
        if (!action.actionsFactory.isAllCells()) {
            action.actionsFactory.getSheet().resetWrap();
            action.actionsFactory.getHistory().notifyChanged();
            action.actionsFactory.getHistory().endBatch();
        } else {
            ColumnWrapAction.applyWrap(action);
        }

        action.finished = true;
    }
}
