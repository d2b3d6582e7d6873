package unnamed;

import com.qo.android.quicksheet.actions.ColumnBordersChangeAction;

/**
 * Ensures a type-4 selection over the action's range, resets borders, closes the batch, then marks
 * finished.
 */
public final class ColumnBordersTask implements Runnable {

    private ColumnBordersChangeAction action;

    public ColumnBordersTask(final ColumnBordersChangeAction action) {
        this.action = action;
    }

    public final void run() {
        // Skipped when type 4 is already active, keeping the current selection.
        if (action.actionsFactory.getSheet().getSelection().selectionType != 4) {
            action.actionsFactory.getSheet().getSelection().setSelectionType(4);
            action.actionsFactory.getSheet().getSelection()
                  .selectRange(new CellRange3(action.cellRange));
        }

        action.actionsFactory.getSheet().resetBorders();

        action.actionsFactory.getHistory().endBatch();
        action.finished = true;
    }
}
