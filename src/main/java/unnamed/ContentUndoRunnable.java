/*
 * Restores a cell after its content change is undone. Row formatting is always reapplied to the
 * cell's merged range, or to the cell alone. The view then refreshes, the cell is selected and
 * recalculated, and the context is notified.
 */
package unnamed;

import com.qo.android.quicksheet.actions.CellContentChangeAction;

public final class ContentUndoRunnable implements Runnable {
    private CellContentChangeAction action;

    public ContentUndoRunnable(CellContentChangeAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        CellContentChangeAction.getFactory(action).getContext().beginUpdate();
        // A null merge range is replaced by a one-cell range on the action's sheet.
        CellRange3 mergedRange = CellContentChangeAction.getFactory(action).getSelection().findMergeRange(CellContentChangeAction.getCell(action));
        if (mergedRange == null) {
            mergedRange = new CellRange3(CellContentChangeAction.getCell(action).row, CellContentChangeAction.getCell(action).column, CellContentChangeAction.getSheetIndex(action));
        }
        CellContentChangeAction.getFactory(action).applyRowFormat(mergedRange, CellContentChangeAction.getSheetIndex(action));
        CellContentChangeAction.getFactory(action).getContext().refresh();
        CellContentChangeAction.getFactory(action).getSheetModel().selectCellAndRecalc(CellContentChangeAction.getCell(action).row, CellContentChangeAction.getCell(action).column);
        CellContentChangeAction.getFactory(action).getContext().onCellUpdated(CellContentChangeAction.getFactory(action).getSelection().selection.getFirstRow(), CellContentChangeAction.getFactory(action).getSelection().getSelectionColumn());
        action.done = true;
    }
}
