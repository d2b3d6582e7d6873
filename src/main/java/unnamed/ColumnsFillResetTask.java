/*
 * Drops only the sheet model's viewport cache instead of invalidating the whole model, then
 * restores selection mode 4 over a new CellRange3 of the action's range. Ends the update batch and
 * flags the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnsFillAction;

public final class ColumnsFillResetTask implements Runnable {

    private ColumnsFillAction action;

    public ColumnsFillResetTask(final ColumnsFillAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getSheetModel().invalidateViewportCache();
        action.actionsFactory.getSelection().setSelectionMode(4);
        action.actionsFactory.getSelection()
              .setSelection(new CellRange3(action.cellRange));
        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
