/*
 * Does the same steps as the repeat task: it opens a context batch, invalidates the sheet model,
 * reapplies the row format for the action's range and sheet, refreshes, closes the batch and then
 * sets done.
 */
package unnamed;

import com.qo.android.quicksheet.actions.CellRangeWrapAction;

public final class CellRangeWrapTask implements Runnable {

    private CellRangeWrapAction action;

    public CellRangeWrapTask(final CellRangeWrapAction action) {
        this.action = action;
    }

    public final void run() {
        action.factory.getContext().beginUpdate();
        action.factory.getSheetModel().invalidate();
        action.factory.applyRowFormat(CellRangeWrapAction.getRange(action), CellRangeWrapAction.getSheetIndex(action));
        action.factory.getContext().refresh();
        action.factory.getContext().endUpdate();
        action.done = true;
    }
}
