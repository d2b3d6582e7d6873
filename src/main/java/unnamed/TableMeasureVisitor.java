package unnamed;

public class TableMeasureVisitor extends TableVisitor {

    TableLayout2 table;

    float[] rowHeights = null;

    float totalHeight = 0;

    public TableMeasureVisitor(TableLayout2 table) {
        this.table = table;
    }

    @Override
    public Object getResult() {
        return totalHeight;
    }

    float rowTop;

    int mergeStartRow;

    Segment startPosition;

    float rowHeightSum;

    int mergeEndRow;

    Segment endPosition;

    float rowHeight;

    protected boolean onRowMeasured(int rowIndex, float rowTop, float rowHeight) {
        // override me
        return false;
    }

    /**
     * This hook method is called once for each cell.
     * 
     * @return false to stop measure, otherwise true.
     */
    protected boolean visitCellAt(CellLayout cell, int firstRowIdx, int firstCellIdx, float x, float y, Segment start,
            Segment end) {
        return true;
    }

    /**
     * A merged cell's height is the sum of its rows that lie inside both the span and the walked
     * range. It replaces spanHeight only while visitCellAt runs. y is the span's top, so a row top
     * of 50, a row height of 30 and a span of 80 give 0.
     */
    @Override
    public final boolean visitCell(CellLayout cell, int firstRowIdx, int firstCellIdx, int lastRowIdx, float offsetX,
            Segment start, Segment end) {

        float height = 0;

        int startAt = Math.max(firstRowIdx, mergeStartRow);
        int endAt = Math.min((mergeEndRow), lastRowIdx);

        // sum up the heights of each row in spanned in this vertically merged cell
        for (int i = startAt; i <= endAt; i++) {
            height += rowHeights[i];
        }

        cell.savedSpanHeight = cell.spanHeight;
        // set the spanning cells height to its "temporary" height
        cell.spanHeight = height;
        // measure the cell
        boolean retVal = visitCellAt(cell, firstRowIdx, firstCellIdx, rowHeightSum + offsetX,
                rowTop + rowHeight - cell.spanHeight, start, end);

        // reset the cells height
        cell.spanHeight = cell.savedSpanHeight;
        return retVal;
    }

    /**
     * x starts after the first columnCount column widths. The height is the row's own, minus the
     * cell offset for partial ranges, but never below base height times tableWidth, truncated.
     */
    @Override
    public final boolean visitRow(TableRowLayout row, int rowIndex) {

        rowTop = totalHeight;
        float columnsWidth = 0;

        if (row.gridBefore > 0) {

            for (int i = 0; i < row.gridBefore; i++) {
                columnsWidth += row.columnWidths[i];
            }

        }
        rowHeightSum = columnsWidth;

        rowHeights[rowIndex] = table.getRowHeight(rowIndex);

        // leave selected area out from table row height
        if (!Segment.isFullRange(startPosition, endPosition)) {
            float offset = table.getCellOffset(rowIndex, rowHeights, startPosition, endPosition);
            rowHeights[rowIndex] -= offset;
        }

        rowHeights[rowIndex] = Math.max(rowHeights[rowIndex], (int) (table.rows.get(rowIndex).baseHeight * table.tableWidth));

        rowHeight = rowHeights[rowIndex];
        totalHeight += rowHeight;

        return onRowMeasured(rowIndex, rowTop, rowHeight);
    }

}
