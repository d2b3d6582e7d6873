package unnamed;

/**
 * Formula token for a reference to one cell of the formula's own sheet, such as B3. Row and
 * column count from 0.
 */
public class CellRefToken extends FormulaToken {
    private int row;
    private int col;

    public CellRefToken() {
    }

    public CellRefToken(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public final int getRow() {
        return this.row;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final int getCol() {
        return this.col;
    }

    public final void setCol(int col) {
        this.col = col;
    }

    @Override
    public String toFormulaString() {
        return CellRefs.formatRef(this.row + 1, this.col + 1);
    }
}
