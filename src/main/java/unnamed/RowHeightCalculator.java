/*
 * First pass of table layout: each row starts at its base height times the given scale and is
 * raised to the tallest height its cells need, written into the shared array that RowHeightApplier
 * reads next.
 */
package unnamed;

final class RowHeightCalculator extends TableVisitor {

    private float[] maxHeights;

    private float scale;

    private TableLayout2 table;

    private int currentRow = 0;

    RowHeightCalculator(TableLayout2 table, float[] maxHeights, float zoom) {
        this.table = table;
        this.maxHeights = maxHeights;
        this.scale = zoom;
    }

    @Override
    public final boolean visitCell(CellLayout cell, int firstRowIdx, int firstCellIdx, int lastRowIdx, float offsetX, Segment start,
            Segment end) {

        float height = 0;
        // Cells inside a vertical merge add nothing, except a merge start as below.
        if (!CellMergeUtils.isVerticalMergeStart(cell.properties) && !CellMergeUtils.isVerticalMergeContinuation(cell.properties)) {
            height = cell.getRequiredHeight();
        } else {
            height = 0;
        }

        if (CellMergeUtils.isVerticalMergeStart(cell.properties)) {

            float rowTop3 = 0;
            for (int i = firstRowIdx; i < currentRow; i++) {
                rowTop3 += maxHeights[i];
            }

            // A merge start only asks for what earlier spanned rows don't cover: required 100 with
            // earlier rows of 30 and 40 gives 30.
            height = cell.getRequiredHeight() - rowTop3;

        }

        if (height > maxHeights[currentRow]) {
            maxHeights[currentRow] = height;
        }

        return true;
    }

    @Override
    public final boolean visitRow(TableRowLayout row, int rowIndex) {
        this.currentRow = rowIndex;
        // Truncated to whole pixels before the cells can raise it.
        maxHeights[currentRow] = (int) (scale * row.baseHeight);
        return false;
    }

}
