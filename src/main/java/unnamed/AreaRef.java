package unnamed;

/**
 * Rectangular area of cells by zero-based first and last row and column, as used for merged
 * regions and A1-style references.
 */
public class AreaRef {
    private final int firstRow;
    private final int lastRow;
    private final int firstColumn;
    private final int lastColumn;

    public AreaRef(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    public final int getFirstRow() {
        return this.firstRow;
    }

    public final int getLastRow() {
        return this.lastRow;
    }

    public final int getFirstColumn() {
        return this.firstColumn;
    }

    public final int getLastColumn() {
        return this.lastColumn;
    }

    /** The area in A1 notation, for example "B2:D5". */
    public final String toReferenceString() {
        return CellRefs.formatRef(this.firstRow + 1, this.firstColumn + 1) + ":"
                + CellRefs.formatRef(this.lastRow + 1, this.lastColumn + 1);
    }
}
