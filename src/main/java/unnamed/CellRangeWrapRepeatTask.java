/*
 * Inside one beginUpdate/endUpdate batch on the factory's context, invalidates the sheet model,
 * reapplies the row format for the action's range and sheet index, and refreshes before the batch
 * closes. Afterwards it sets the action's done flag.
 */
package unnamed;

import com.qo.android.quicksheet.actions.CellRangeWrapAction;

public final class CellRangeWrapRepeatTask implements Runnable {

    private CellRangeWrapAction action;

    public CellRangeWrapRepeatTask(final CellRangeWrapAction action) {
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
