/*
 * Brings a target range into view on behalf of an action. If another sheet is active, it moves
 * that sheet's active cell to the range's top-left and switches to that sheet. On the active
 * sheet, it scrolls to the top-left cell when needed and selects the range.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ActionsFactory;

public final class SetCellStyleRunnable implements Runnable {
    private ActionsFactory factory;
    private int sheetIndex;
    /**
     * Sheet that receives the active row and column when it is not the active one.
     */
    private ChartSheetModel sheet;
    private CellRange3 range;

    public SetCellStyleRunnable(ActionsFactory factory, int sheetIndex, ChartSheetModel sheet, CellRange3 range) {
        this.factory = factory;
        this.sheetIndex = sheetIndex;
        this.sheet = sheet;
        this.range = range;
    }

    @Override
    public final void run() {
        if (ActionsFactory.getSelectionOf(factory).getActiveSheetIndex() != sheetIndex) {
            sheet.setActiveRowNumber(range.getFirstRow());
            sheet.setActiveColumnNumber((short) range.getFirstCol());
            if (ActionsFactory.getSheetContext(factory).getQuicksheet() != null) {
                // Returns after switching tabs. With no quicksheet, nothing further happens.
                ActionsFactory.getSheetContext(factory).getQuicksheet().switchSheet(sheetIndex);
                return;
            }
        } else {
            // The scroll happens only when the touch controller reports the range's top-left
            // position as not valid.
            if (!ActionsFactory.getSheetContext(factory).getTouchController().isValid(new CellPosition3(range.getFirstRow(), range.getFirstCol(), sheetIndex)))
                ActionsFactory.getSheetContext(factory).getTouchController().scrollToCell(range.getFirstRow(), range.getFirstCol());
            // The selection is replaced, with a copy of the range, only when it differs.
            if (!ActionsFactory.getSelectionOf(factory).selection.equals(range)) {
                CellRange3 cellRange = new CellRange3(range);
                ActionsFactory.getSelectionOf(factory).setSelection(cellRange);
            }
        }
    }
}
