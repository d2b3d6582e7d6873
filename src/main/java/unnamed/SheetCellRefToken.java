/*
 * Holds a zero-based row and column with a sheet index and name. It turns them into formula text
 * through the shared prefix rule of SheetAreaRefToken and CellRefs.formatRef.
 */
package unnamed;

/**
 * Formula token for a reference to one cell on a named sheet, such as Sheet2!B3. Row and column
 * count from 0.
 */
public class SheetCellRefToken extends FormulaToken {
    private int sheetIndex;
    private int row;
    private int col;
    private String sheetName;

    public SheetCellRefToken() {
    }

    public SheetCellRefToken(int sheetIndex, String sheetName, int row, int col) {
        this.row = row;
        this.col = col;
        this.sheetIndex = sheetIndex;
        this.sheetName = sheetName;
    }

    public final int getSheetIndex() {
        return this.sheetIndex;
    }

    public final void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public final String getSheetName() {
        return this.sheetName;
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
        // formatRef is given one-based row then column, so row 2, col 1 are passed as 3 and 2; the
        // prefix is empty when sheetName is null.
        return SheetAreaRefToken.sheetPrefix(this.sheetName) + CellRefs.formatRef(this.row + 1, this.col + 1);
    }
}
