/*
 * Ensures selection mode 4 over the action's range, then drops the sheet model's viewport cache
 * rather than invalidating the whole model. Ends the update batch and flags the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnsFillAction;

public final class ColumnsFillTask implements Runnable {

    private ColumnsFillAction action;

    public ColumnsFillTask(final ColumnsFillAction action) {
        this.action = action;
    }

    public final void run() {
        // Skipped when the mode is already 4, so an existing selection stays even if its range
        // differs.
        if (action.actionsFactory.getSelection().selectionMode != 4) {
            action.actionsFactory.getSelection().setSelectionMode(4);
            action.actionsFactory.getSelection()
                  .setSelection(new CellRange3(action.cellRange));
        }

        action.actionsFactory.getSheetModel().invalidateViewportCache();
        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
