package unnamed;

/**
 * Visits the rows and cells of a table.
 */
public class TableVisitor {

    /**
     * Returning false here means merged cells are reported only on their last row or the range's
     * last row.
     */
    public boolean visitRow(TableRowLayout row, int rowIndex) {
        return false;
    }

    public boolean finishRow(TableRowLayout row, int rowIndex) {
        return true;
    }

    public boolean visitCell(CellLayout cell, int firstRowIdx, int firstCellIdx, int lastRowIdx, float offsetX,
            Segment start, Segment end) {
        return false;
    }

    // some visitors yield result values
    public Object getResult() {
        return null;
    }
}
