/*
 * Completes a cell content change inside one beginUpdate/endUpdate pair. On every run after the
 * first, row formatting is reapplied to the cell's merged range, or to the cell alone. The view
 * then refreshes, the cell is selected and recalculated, and the context is told which cell
 * changed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.CellContentChangeAction;

public final class ContentChangeRunnable implements Runnable {
    private CellContentChangeAction action;

    public ContentChangeRunnable(CellContentChangeAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        CellContentChangeAction.getFactory(action).getContext().beginUpdate();
        // The first run skips formatting; clearFirstRun below makes every later run take this
        // branch.
        if(!CellContentChangeAction.isFirstRun(action)) {
            CellRange3 mergedRange = CellContentChangeAction.getFactory(action).getSelection().findMergeRange(CellContentChangeAction.getCell(action));
            if (mergedRange == null) {
                // An unmerged cell becomes a one-cell range; row 4, column 2 on sheet 1 gives
                // CellRange3(4, 2, 1).
                mergedRange =  new CellRange3(CellContentChangeAction.getCell(action).row, CellContentChangeAction.getCell(action).column, CellContentChangeAction.getSheetIndex(action));
            }
            CellContentChangeAction.getFactory(action).applyRowFormat(mergedRange, CellContentChangeAction.getSheetIndex(action));
        }
        CellContentChangeAction.clearFirstRun(action);
        CellContentChangeAction.getFactory(action).getContext().endUpdate();
        CellContentChangeAction.getFactory(action).getContext().refresh();
        CellContentChangeAction.getFactory(action).getSheetModel().selectCellAndRecalc(CellContentChangeAction.getCell(action).row, CellContentChangeAction.getCell(action).column);
        CellContentChangeAction.getFactory(action).getContext().onCellUpdated(CellContentChangeAction.getFactory(action).getSelection().selection.getFirstRow(), CellContentChangeAction.getFactory(action).getSelection().getSelectionColumn());
        // Set last, after the view and the selection have been updated.
        action.done = true;
    }
}
