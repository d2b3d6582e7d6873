/*
 * Within a context batch opened here, ensures selection mode 4 over the action's range and drops
 * the sheet model's viewport cache. Refreshes the context before endUpdate closes the batch, then
 * flags the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnsTextFormatAction;

public final class ColumnsTextFormatTask implements Runnable {

    private ColumnsTextFormatAction action;

    public ColumnsTextFormatTask(final ColumnsTextFormatAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getContext().beginUpdate();

        // Only a mode other than 4 triggers the reselect. A mode-4 selection already present is
        // kept as it is, whatever range it covers.
        if (action.actionsFactory.getSelection().selectionMode != 4) {
            action.actionsFactory.getSelection().setSelectionMode(4);
            action.actionsFactory.getSelection()
                  .setSelection(new CellRange3(action.cellRange));
        }

        action.actionsFactory.getSheetModel().invalidateViewportCache();
        action.actionsFactory.getContext().refresh();
        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
