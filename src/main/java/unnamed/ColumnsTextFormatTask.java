package unnamed;

import com.qo.android.quicksheet.actions.ColumnsTextFormatAction;

/**
 * Batches a cell refresh and notification; the action's range is reselected as type 4 first only
 * when another type is active.
 */
public final class ColumnsTextFormatTask implements Runnable {

    private ColumnsTextFormatAction action;

    public ColumnsTextFormatTask(final ColumnsTextFormatAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getHistory().beginBatch();

        if (action.actionsFactory.getSheet().getSelection().selectionType != 4) {
            action.actionsFactory.getSheet().getSelection().setSelectionType(4);
            action.actionsFactory.getSheet().getSelection()
                  .selectRange(new CellRange3(action.cellRange));
        }

        action.actionsFactory.getSheet().refreshCells();
        action.actionsFactory.getHistory().notifyChanged();
        action.actionsFactory.getHistory().endBatch();
        action.finished = true;
    }
}
