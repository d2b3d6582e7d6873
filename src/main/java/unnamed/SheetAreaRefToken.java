/*
 * Keeps a sheet index and sheet name beside an AreaRefToken that holds the four bounds, and
 * forwards every row and column getter and setter to it. The formula text is the sheet prefix from
 * sheetPrefix followed by the area's own text. sheetPrefix is package-level so SheetCellRefToken
 * builds its prefix the same way.
 */
package unnamed;

/**
 * Formula token for a rectangular area on a named sheet, such as Sheet2!B3:D7.
 */
public class SheetAreaRefToken extends FormulaToken {
    private int sheetIndex;
    private String sheetName;
    private final AreaRefToken area = new AreaRefToken();

    public SheetAreaRefToken() {
    }

    /**
     * The bounds go straight into the area, so they keep whatever counting AreaRefToken uses; only
     * the sheet index and name live in this token.
     */
    public SheetAreaRefToken(int sheetIndex, String sheetName, int firstRow, int firstCol, int lastRow, int lastCol) {
        this.area.setFirstRow(firstRow);
        this.area.setFirstCol(firstCol);
        this.area.setLastRow(lastRow);
        this.area.setLastCol(lastCol);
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

    public final int getFirstRow() {
        return this.area.getFirstRow();
    }

    public final void setFirstRow(int firstRow) {
        this.area.setFirstRow(firstRow);
    }

    public final int getFirstCol() {
        return this.area.getFirstCol();
    }

    public final void setFirstCol(int firstCol) {
        this.area.setFirstCol(firstCol);
    }

    public final int getLastRow() {
        return this.area.getLastRow();
    }

    public final void setLastRow(int lastRow) {
        this.area.setLastRow(lastRow);
    }

    public final int getLastCol() {
        return this.area.getLastCol();
    }

    public final void setLastCol(int lastCol) {
        this.area.setLastCol(lastCol);
    }

    /** "Name!" for a sheet name, quoted when it holds characters other than letters, digits and '_'. */
    static String sheetPrefix(String sheetName) {
        // With no sheet name the prefix is empty, and the token prints as a plain area reference.
        if (sheetName == null) {
            return "";
        }
        // The pattern also allows '.' after the first character and rejects a leading digit. For
        // example, "Sheet2" gives "Sheet2!", "My Sheet" gives "'My Sheet'!", and "Bob's" gives
        // "'Bob''s'!" (the inner quote is doubled).
        if (sheetName.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            return sheetName + "!";
        }
        return "'" + sheetName.replace("'", "''") + "'!";
    }

    @Override
    public String toFormulaString() {
        // A null sheet name yields the area text alone.
        return sheetPrefix(this.sheetName) + this.area.toFormulaString();
    }
}
