/*
 * Second pass of table layout: with the heights from RowHeightCalculator, sets each cell's
 * vertical offset to its row's height, adding earlier rows for a cell that starts a vertical
 * merge.
 */
package unnamed;

final class RowHeightApplier extends TableVisitor {

    private float[] rowHeights;

    private TableLayout2 table;

    private int currentRow = 0;

    RowHeightApplier(TableLayout2 table, float[] rowHeights) {
        this.table = table;
        this.rowHeights = rowHeights;
    }

    @Override
    public final boolean visitCell(CellLayout cell, int firstRowIdx, int firstCellIdx, int lastRowIdx, float offsetX, Segment start,
            Segment end) {

        float offsetY = rowHeights[currentRow];

        if (CellMergeUtils.isVerticalMergeStart(cell.properties)) {

            // Adds rows from firstRowIdx up to, not including, the current row; a merge starting
            // at row 1 seen in row 3 adds rows 1 and 2.
            for (int i = firstRowIdx; i < currentRow; i++) {
                offsetY += rowHeights[i];
            }

        }

        cell.setOffsetY(offsetY);

        return true;
    }

    @Override
    public final boolean visitRow(TableRowLayout row, int rowIndex) {
        this.currentRow = rowIndex;

        return false;
    }
}
