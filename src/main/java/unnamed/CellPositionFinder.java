/*
 * Finds where one table cell lands. The measuring walk passes each cell's computed x and y, and
 * when the row and column match the target, they are written into the caller's two-element array
 * and false stops the walk.
 */
package unnamed;

final class CellPositionFinder extends TableMeasureVisitor {

    private int targetRow;

    private int targetCol;

    private float[] bounds;

    private TableLayout2 table;


	CellPositionFinder(TableLayout2 table, int targetRow, int targetCol, float[] bounds) {
		super(table);
        this.table = table;
        this.targetRow = targetRow;
        this.targetCol = targetCol;
        this.bounds = bounds;
    }

    @Override
    protected final boolean visitCellAt(CellLayout cell, int firstRowIdx, int firstCellIdx, float offsetX, float offsetY,
            Segment start, Segment end) {
        if (firstRowIdx == targetRow && firstCellIdx == targetCol) {
            bounds[0] = offsetX;
            bounds[1] = offsetY;
            return false;
        } else {
            return true;
        }
    }
}
