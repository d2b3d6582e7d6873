package unnamed;

/**
 * Zero-based position of one cell (row, column) on the sheet with the given index. Used as a map
 * key for cell caches, so equality and hash cover all three fields.
 */
public final class CellPosition3 {
    public int row;
    public int column;
    public int sheetIndex;

    public CellPosition3(int row, int column, int sheetIndex) {
        this.row = row;
        this.column = column;
        this.sheetIndex = sheetIndex;
    }

    public final CellPosition3 copy() {
        return new CellPosition3(this.row, this.column, this.sheetIndex);
    }

    /** The single-cell range at this position. */
    public final CellRange3 toRange() {
        return new CellRange3(this.row, this.column, this.sheetIndex);
    }

    /** Moves this position one row down and returns it. */
    public final CellPosition3 nextRow() {
        this.row++;
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CellPosition3)) {
            return false;
        }
        CellPosition3 other = (CellPosition3) obj;
        return this.row == other.row && this.column == other.column && this.sheetIndex == other.sheetIndex;
    }

    @Override
    public final int hashCode() {
        return (this.sheetIndex * 31 + this.row) * 31 + this.column;
    }

    @Override
    public final String toString() {
        return "CellPosition3[row=" + this.row + ", column=" + this.column + ", sheet=" + this.sheetIndex + "]";
    }
}
