/*
 * Finishes a border change on a cell range. The view is refreshed only when the changed sheet is
 * the active one. Row formatting is then applied to the range, and the action is marked done.
 */
package unnamed;

import com.qo.android.quicksheet.actions.CellRangeBordersChangeAction;

public final class BordersChangeRunnable implements Runnable {
    private CellRangeBordersChangeAction action;

    public BordersChangeRunnable(CellRangeBordersChangeAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        if (action.actionsFactory.getContext().getSpreadsheet().getActiveSheetIndex() == action.sheetIndex) {
            action.actionsFactory.getContext().refresh();
        }
        action.actionsFactory.applyRowFormat(action.range, action.sheetIndex);
        action.done = true;
    }
}
