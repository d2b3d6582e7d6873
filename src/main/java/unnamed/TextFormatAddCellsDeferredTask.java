package unnamed;

import com.qo.android.quicksheet.actions.CellRangeTextFormatAction;

import java.util.ArrayList;

/**
 * Same steps as TextFormatAddCellsTask, except the change notification comes after the per-cell
 * cell loop rather than before it.
 */
public final class TextFormatAddCellsDeferredTask implements Runnable {

    private CellRangeTextFormatAction action;

    private ArrayList               cells;

    public TextFormatAddCellsDeferredTask(final CellRangeTextFormatAction action, ArrayList cells) {
        this.action = action;
        this.cells = cells;
    }

    public final void run() {
        action.factory.getContext().beginUpdate();
        action.factory.getSheetModel().invalidate();
        action.factory.applyRowFormat(CellRangeTextFormatAction.getRange(action),
                                  CellRangeTextFormatAction.getSheetIndex(action));

        // Every element must be a CellPosition3 or the cast throws.
        for (int i = 0, n = cells.size(); i < n; i += 1) {
            action.factory.getSheetModel().invalidateCell((CellPosition3) cells.get(i));
        }

        action.factory.getContext().refresh();
        action.factory.getContext().endUpdate();
    }
}
