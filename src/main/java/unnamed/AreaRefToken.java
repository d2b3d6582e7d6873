/*
 * Holds the four 0-based bounds of a rectangular area as mutable fields and writes them as formula
 * text. The no-argument constructor leaves every bound at 0 until the setters fill them in.
 * toFormulaString adds 1 to each bound before passing it to CellRefs.formatRef, and joins the two
 * formatted ends with a colon.
 */
package unnamed;

/**
 * Formula token for a rectangular area of the formula's own sheet, such as B3:D7. Rows and
 * columns count from 0.
 */
public class AreaRefToken extends FormulaToken {
    private int firstRow;
    private int firstCol;
    private int lastRow;
    private int lastCol;

    public AreaRefToken() {
    }

    public AreaRefToken(int firstRow, int firstCol, int lastRow, int lastCol) {
        this.firstRow = firstRow;
        this.firstCol = firstCol;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
    }

    public final int getFirstRow() {
        return this.firstRow;
    }

    public final void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public final int getFirstCol() {
        return this.firstCol;
    }

    public final void setFirstCol(int firstCol) {
        this.firstCol = firstCol;
    }

    public final int getLastRow() {
        return this.lastRow;
    }

    public final void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    public final int getLastCol() {
        return this.lastCol;
    }

    public final void setLastCol(int lastCol) {
        this.lastCol = lastCol;
    }

    @Override
    public String toFormulaString() {
        // Bounds are stored from 0 but formatted from 1, so bounds (2,1,6,3) become the calls
        // formatRef(3,2) and formatRef(7,4).
        return CellRefs.formatRef(this.firstRow + 1, this.firstCol + 1) + ":"
                + CellRefs.formatRef(this.lastRow + 1, this.lastCol + 1);
    }
}
