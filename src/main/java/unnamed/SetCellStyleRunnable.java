package unnamed;

import com.qo.android.quicksheet.actions.ActionsFactory;

public final class SetCellStyleRunnable implements Runnable {
    private ActionsFactory factory;
    private int index;
    private ChartSheetModel cell;
    private CellRange3 style;

    public SetCellStyleRunnable(ActionsFactory factory, int index, ChartSheetModel cell, CellRange3 style) {
        this.factory = factory;
        this.index = index;
        this.cell = cell;
        this.style = style;
    }

    @Override
    public final void run() {
        // If the target sheet is not active, the first cell is stored on the sheet, then the tab
        // is switched.
        if (ActionsFactory.getSelectionOf(factory).getActiveSheetIndex() != index) {
            cell.setActiveRowNumber(style.getFirstRow());
            cell.setActiveColumnNumber((short) style.getFirstCol());
            if (ActionsFactory.getSheetContext(factory).getQuicksheet() != null) {
                // Returns after switching tabs. With no quicksheet, nothing further happens.
                ActionsFactory.getSheetContext(factory).getQuicksheet().switchSheet(index);
                return;
            }
        } else {
            // Scrolls only when the range's first cell is off screen.
            if (!ActionsFactory.getSheetContext(factory).getTouchController().isValid(new CellPosition3(style.getFirstRow(), style.getFirstCol(), index)))
                ActionsFactory.getSheetContext(factory).getTouchController().scrollToCell(style.getFirstRow(), style.getFirstCol());
            // The selection is replaced, with a copy of the style range, only when it differs.
            if (!ActionsFactory.getSelectionOf(factory).selection.equals(style)) {
                CellRange3 cellRange = new CellRange3(style);
                ActionsFactory.getSelectionOf(factory).setSelection(cellRange);
            }
        }
    }
}
