package unnamed;

import com.qo.android.quicksheet.actions.CellRangeTextFormatAction;

import java.util.ArrayList;

/**
 * Reapplies the action's range format, then marks each listed cell for redrawing with its new font, all inside one history
 * batch.
 */
public final class TextFormatAddCellsTask implements Runnable {

    private CellRangeTextFormatAction action;

    private ArrayList               cells;

    public TextFormatAddCellsTask(final CellRangeTextFormatAction action, ArrayList cells) {
        this.action = action;
        this.cells = cells;
    }

    public final void run() {
        action.factory.getContext().beginUpdate();
        action.factory.getSheetModel().invalidate();
        action.factory.applyRowFormat(CellRangeTextFormatAction.getRange(action),
                                  CellRangeTextFormatAction.getSheetIndex(action));
        action.factory.getContext().refresh();

        // Every element must be a CellPosition3 or the cast throws; an empty list only skips the
        // loop.
        for (int i = 0, n = cells.size(); i < n; i += 1) {
            action.factory.getSheetModel().invalidateCell((CellPosition3) cells.get(i));
        }

        action.factory.getContext().endUpdate();
    }
}
