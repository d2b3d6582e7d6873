/*
 * Holds a rectangular block of cells on one sheet as inclusive first and last row and column
 * indexes plus a sheet index, and answers containment, overlap and span questions about it.
 * Coordinates are checked against the class-wide maxRow and maxColumn; until setMaxBounds runs (or
 * those public fields are set) both are 0, and only index 0 passes. First may exceed last:
 * normalize swaps each axis into order, and many queries call it first, so they reorder the range
 * as a side effect. Ranges convert to A1-style text, to and from JSON, and to lists of
 * CellPosition3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class CellRange3 implements Cloneable {

    /**
     * Shared by every instance and set together by setMaxBounds; they bound all validation and
     * decide what toReferenceString and the isFull checks treat as a whole row or column.
     */
    public static int maxColumn;
    public static int maxRow;
    /**
     * The four bound fields are public, so direct writes skip the range checks that the
     * constructors and setters apply.
     */
    public int firstCol;
    public int firstRow;
    /**
     * Carried through the copy constructor, clone and JSON, but not compared by equals or
     * hashCode.
     */
    private boolean fixedLeftCorner = true;
    private boolean fixedTopCorner = true;
    public int lastCol;
    public int lastRow;

    /**
     * Compared in containment and overlap tests; the deprecated four-argument constructor sets it
     * to -1.
     */
    private int sheetIndex;

    /**
     * Used only by fromJson, which fills the fields directly with no bounds check.
     */
    private CellRange3() {
    }

    /**
     * A one-cell range; throws IllegalArgumentException when the row or column lies outside
     * 0..maxRow or 0..maxColumn.
     */
    public CellRange3(int row, int column,int sheetIndex ) {
        setBounds(row, column, row, column);
        this.sheetIndex = sheetIndex;
    }


    @Deprecated
    public CellRange3(int fRow, int fColumn, int lRow, int lColumn) {
        setBounds(fRow, fColumn, lRow, lColumn);
        this.sheetIndex = -1;
    }

    /**
     * Copies bounds and sheet through the validating constructor, which resets both corner flags
     * to true, and then restores the source's flags. If the maxima have shrunk since the source
     * was built, the copy throws.
     */
    public CellRange3(CellRange3 cellRange3) {
        this(cellRange3.firstRow, cellRange3.firstCol, cellRange3.lastRow, cellRange3.lastCol, cellRange3.sheetIndex);
        this.fixedLeftCorner = cellRange3.fixedLeftCorner;
        this.fixedTopCorner = cellRange3.fixedTopCorner;
    }

    public CellRange3(int fRow, int fColumn, int lRow, int lColumn, int sheetIndex) {
        setBounds(fRow, fColumn, lRow, lColumn);
        this.sheetIndex = sheetIndex;
        this.fixedLeftCorner = true;
        this.fixedTopCorner = true;

    }

    /**
     * Columns 0 to maxColumn, so toReferenceString prints it as row numbers: row 4 gives "5:5"
     * (unless maxColumn is 0, which makes it a single cell).
     */
    public static CellRange3 rowRange(int row,int sheetIndex) {
        return new CellRange3(row, 0, row, CellRange3.maxColumn, sheetIndex);
    }

    /**
     * Reads the seven keys toJson writes; a missing key throws JSONException, and the values are
     * taken as they are, without the bounds check or normalizing.
     */
    public static CellRange3 fromJson(JSONObject jsonObject)
            throws JSONException {

        CellRange3 cellRange3 = new CellRange3();
        cellRange3.firstRow = jsonObject.getInt("firstRow");
        cellRange3.firstCol = jsonObject.getInt("firstCol");
        cellRange3.lastRow = jsonObject.getInt("lastRow");
        cellRange3.lastCol = jsonObject.getInt("lastCol");
        cellRange3.sheetIndex = jsonObject.getInt("sheetIndex");
        cellRange3.fixedLeftCorner = jsonObject.getBoolean("fixedLeftCorner");
        cellRange3.fixedTopCorner = jsonObject.getBoolean("fixedTopCorner");

        return cellRange3;
    }

    public static void setMaxBounds(int sheetMaxRow, int sheetMaxColumn) {
        CellRange3.maxRow = sheetMaxRow;
        CellRange3.maxColumn = sheetMaxColumn;
    }

    /**
     * All four values are validated before any is assigned, so a rejected call leaves the range
     * unchanged. Order is not checked: (5, 0, 2, 0) is accepted and stays reversed until
     * normalize.
     */
    private void setBounds(int fRow, int fColumn, int lRow, int lColumn) {
        if (isValidBounds(fRow, fColumn, lRow, lColumn)) {
            this.firstRow = fRow;
            this.firstCol = fColumn;
            this.lastRow = lRow;
            this.lastCol = lColumn;
        } else {
            throw new IllegalArgumentException("Invalid cell range (" + fRow + ", " + fColumn + ", " + lRow + ", " + lColumn + ")");
        }
    }

    private static boolean isValidBounds(int fRow, int fColumn, int lRow, int lColumn) {
        return (fRow >= 0 && fRow <= maxRow)
                && (fColumn >= 0 && fColumn <= maxColumn)
                && (lRow >= 0 && lRow <= maxRow)
                && (lColumn >= 0 && lColumn <= maxColumn);
    }

    public static CellRange3 columnRange(int column, int sheetIndex) {
        return new CellRange3(0, column, CellRange3.maxRow, column, sheetIndex);
    }

    public final int getFirstRow() {
        return this.firstRow;
    }

    /**
     * Like the other corner methods, it reads the stored fields without normalizing, so for a
     * reversed range the "top" row can be the larger index.
     */
    public final CellPosition3 topLeftCell() {
        return new CellPosition3(this.firstRow, this.firstCol, this.sheetIndex);
    }

    public final CellRange3 normalizeInPlace() {
        normalize();
        return this;
    }

    /**
     * The single-cell test runs first, then full width, then full height, so a range covering the
     * whole sheet prints as rows. For example, rows 2 to 4 spanning all columns give "3:5"; rows 0
     * to maxRow of column 0 give the column letters twice around ':'.
     */
    public final String toReferenceString() {
        if (isSingleCell())
            return CellRefs.formatRef(this.firstRow + 1, this.firstCol + 1);
        if ((this.firstCol == 0) && (this.lastCol == maxColumn))
            return (this.firstRow + 1) + ":" + (this.lastRow + 1);
        if ((this.firstRow == 0) && (this.lastRow == maxRow))
            return CellRefs.columnLetters(this.firstCol + 1) + ":" + CellRefs.columnLetters(this.lastCol + 1);
        return new AreaRef(this.firstRow, this.lastRow, this.firstCol, this.lastCol).toReferenceString();
    }

    /**
     * Normalizes this range, then lists positions row by row, left to right: rows 1..2 by columns
     * 0..2 gives six positions, (1,0),(1,1),(1,2),(2,0),(2,1),(2,2).
     */
    public final List<CellPosition3> getCells() {
        List<CellPosition3> cellPos3 = new ArrayList<CellPosition3>();
        normalize();
        int endRow = this.lastRow;
        for (int row = this.firstRow; row <= endRow; row++) {
            int endCol = this.lastCol;
            for (int col = this.firstCol; col <= endCol; col++)
                cellPos3.add(new CellPosition3(row, col, this.sheetIndex));
        }
        return cellPos3;
    }

    /**
     * Same order as getCells, but the ends are capped: rows 0..9 and columns 0..9 with limits (2,
     * 1) give rows 0..2 by columns 0..1, six positions. A limit below the first index yields an
     * empty list.
     */
    public final List<CellPosition3> getCellsUpTo(int maxRowIndex, int maxColIndex) {
        List<CellPosition3> cellPos3 = new ArrayList<CellPosition3>();
        normalize();
        int endRow = Math.min(this.lastRow, maxRowIndex);
        for (int row = this.firstRow; row <= endRow; row++) {
            int endCol = Math.min(this.lastCol, maxColIndex);
            for (int col = this.firstCol; col <= endCol; col++)
                cellPos3.add(new CellPosition3(row, col, this.sheetIndex));
        }
        return cellPos3;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("firstRow", this.firstRow);
        object.put("firstCol", this.firstCol);
        object.put("lastRow", this.lastRow);
        object.put("lastCol", this.lastCol);
        object.put("sheetIndex", this.sheetIndex);
        object.put("fixedLeftCorner",
                this.fixedLeftCorner);
        object.put("fixedTopCorner", this.fixedTopCorner);
        return object;
    }

    /**
     * Swaps per axis, independently: first row 5 and last row 2 become 2 and 5, while columns
     * already in order are kept.
     */
    public final void normalize() {
        int fRow = this.firstRow <= this.lastRow ? this.firstRow : this.lastRow;
        int fColumn = this.firstCol <= this.lastCol ? this.firstCol : this.lastCol;
        int lRow = this.firstRow <= this.lastRow ? this.lastRow : this.firstRow;
        int lColumn = this.firstCol <= this.lastCol ? this.lastCol : this.firstCol;
        this.firstRow = fRow;
        this.firstCol = fColumn;
        this.lastRow = lRow;
        this.lastCol = lColumn;
    }

    public final void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public final void setFixedLeftCorner(boolean fixedLeftCorner) {
        this.fixedLeftCorner = fixedLeftCorner;
    }

    public final boolean isSingleCell() {
        return (this.firstCol == this.lastCol) && (this.firstRow == this.lastRow);
    }

    /**
     * Same test as containsRow; both normalize this range first.
     */
    public final boolean hasRow(int position) {
        normalize();
        return (position >= this.firstRow) && (position <= this.lastRow);
    }

    /**
     * Checks only row and column, not the sheet, unlike containsPosition.
     */
    public final boolean containsCell(int r, int c) {
        return containsRow(r) && containsColumn(c);
    }

    public final boolean containsPosition(CellPosition3 cellPos3) {
        normalize();
        return (cellPos3.sheetIndex == this.sheetIndex) && (this.firstRow <= cellPos3.row) && (this.lastRow >= cellPos3.row)
                && (this.firstCol <= cellPos3.column) && (this.lastCol >= cellPos3.column);
    }

    /**
     * Normalizes the argument as well, so it may be reordered by this call.
     */
    public final boolean containsRange(CellRange3 cellRange3) {
        normalize();
        cellRange3.normalize();
        return (this.sheetIndex == cellRange3.sheetIndex) && (cellRange3.sheetIndex == this.sheetIndex)
                && (this.firstRow <= cellRange3.firstRow) && (this.lastRow >= cellRange3.lastRow)
                && (this.firstCol <= cellRange3.firstCol) && (this.lastCol >= cellRange3.lastCol);
    }

    /**
     * Null or empty sets give false; otherwise true as soon as one position on this sheet falls
     * inside the range.
     */
    public final boolean containsAnyCell(Set<CellPosition3> set) {
        if (set != null && set.size() != 0)
            for (CellPosition3 pos : set)
                if ((pos.sheetIndex == this.sheetIndex) && (containsRow(pos.row)) && (containsColumn(pos.column)))
                    return true;
        return false;
    }

    public final int getFirstCol() {
        return this.firstCol;
    }

    public final CellPosition3 topRightCell() {
        return new CellPosition3(this.firstRow, this.lastCol, this.sheetIndex);
    }

    public final CellRange3 copy() {
        return new CellRange3(this);
    }

    /**
     * The new value is neither clamped nor checked against lastRow, so a first row past the last
     * row is accepted.
     */
    public final void setFirstRow(int row) {
        if (isValidBounds(row, this.firstCol, this.lastRow, this.lastCol)) {
            this.firstRow = row;
        } else {
            throw new IllegalArgumentException(
                    "Invalid cell range (" + row + ", " + this.firstCol + ", " + this.lastRow + ", " + this.lastCol + ")"
            );
        }
    }

    public final void setFixedTopCorner(boolean fixedTopCorner) {
        this.fixedTopCorner = fixedTopCorner;
    }

    /**
     * Ranges on different sheets never overlap. Otherwise the test is inclusive: rows 0..4 and
     * 4..9 in a shared column overlap at row 4.
     */
    public final boolean overlaps(CellRange3 cellRange3) {
        if (cellRange3.sheetIndex == this.sheetIndex) {
            normalize();
            cellRange3.normalize();
            return (cellRange3.firstRow <= this.lastRow) && (this.firstRow <= cellRange3.lastRow)
                    && (cellRange3.firstCol <= this.lastCol) && (this.firstCol <= cellRange3.lastCol);
        }
        return false;
    }

    /**
     * A negative argument leaves that end unchanged; setLastRow would clamp a too-large last row
     * rather than throw.
     */
    public final void setRows(int fRow, int lRow) {
        if (fRow >= 0) {
            setFirstRow(fRow);
        }
        if (lRow >= 0) {
            setLastRow(lRow);
        }
    }

    /**
     * A one-cell range never counts, even when maxColumn is 0; several rows spanning every column
     * do.
     */
    public final boolean isFullRow() {
        return (!isSingleCell()) && (this.firstCol == 0) && (this.lastCol == maxColumn);
    }

    public final boolean hasColumn(int col) {
        normalize();
        return (col >= this.firstCol) && (col <= this.lastCol);
    }

    public final int getLastRow() {
        return this.lastRow;
    }

    public final void setFirstCol(int col) {
        if (isValidBounds(this.firstRow, col, this.lastRow, this.lastCol)) {
            this.firstCol = col;
        } else {
            throw new IllegalArgumentException(
                    "Invalid cell range (" + this.firstRow + ", " + col + ", " + this.lastRow + ", " + this.lastCol + ")"
            );
        }
    }

    public final void setColumns(int fColumn, int lColumn) {
        if (fColumn >= 0) {
            setFirstCol(fColumn);
        }
        if (lColumn >= 0) {
            setLastCol(lColumn);
        }
    }

    /**
     * Normalizes both ranges, then compares copies capped at row 65535 and column 255, so rows or
     * columns beyond those limits compare as the limit itself.
     */
    public final boolean partiallyOverlaps(CellRange3 cellRange3) {
        normalize();
        cellRange3.normalize();
        AreaRef thisArea = new AreaRef(this.firstRow, this.lastRow > 65535 ? 65535 : this.lastRow, this.firstCol, this.lastCol > 255 ? 255 : this.lastCol);

        AreaRef otherArea = new AreaRef(cellRange3.firstRow, cellRange3.lastRow > 65535 ? 65535 : cellRange3.lastRow, cellRange3.firstCol, cellRange3.lastCol > 255 ? 255 : cellRange3.lastCol);

        if (cellRange3.sheetIndex != this.sheetIndex) {
            return false;
        }
        int otherFirstCol = otherArea.getFirstColumn();
        int otherLastCol = otherArea.getLastColumn();
        int otherFirstRow = otherArea.getFirstRow();
        int otherLastRow = otherArea.getLastRow();
        // Any of these four tests holding ends the check with false.
        if ((RangeUtils.isBefore(otherLastCol, thisArea.getFirstColumn()))
                || (RangeUtils.isBefore(thisArea.getLastColumn(), otherFirstCol))
                || (RangeUtils.isBefore(otherLastRow, thisArea.getFirstRow()))
                || (RangeUtils.isBefore(thisArea.getLastRow(), otherFirstRow))) {
            return false;
        }
        // containment in either direction still counts as overlapping
        if (RangeUtils.contains(thisArea, otherArea)) {
            return true;
        }
        if (RangeUtils.contains(otherArea, thisArea)) {
            return true;
        }
        // Reached when the areas were not found separated and neither contains the other, so past
        // the sheet check the result depends only on the four isBefore tests.
        return true;
    }

    public final CellPosition3 bottomRightCell() {
        return new CellPosition3(this.lastRow, this.lastCol, this.sheetIndex);
    }

    /**
     * The shallow copy is complete because every field is a primitive; if clone throws, the
     * Throwable is swallowed and null is returned.
     */
    public final CellRange3 cloneRange() {
        CellRange3 cellRange3 = null;

        try {
            cellRange3 =  (CellRange3) super.clone();
        } catch (Throwable ignored) {
        }

        return cellRange3;
    }

    public final boolean isFullColumn() {
        return (!isSingleCell()) && (this.firstRow == 0) && (this.lastRow == maxRow);
    }

    public final boolean containsRow(int row) {
        normalize();
        return (row >= this.firstRow) && (row <= this.lastRow);
    }

    @Override
    public final Object clone() {
        return cloneRange();
    }

    /**
     * Uses the absolute difference, so a reversed range still counts correctly: first row 5, last
     * row 2 gives 4, where getRowSpan gives -2.
     */
    public final int getRowCount() {
        return Math.abs(this.lastRow - this.firstRow) + 1;
    }

    public final CellPosition3 bottomLeftCell() {
        return new CellPosition3(this.lastRow, this.firstCol, this.sheetIndex);
    }

    public final boolean isSingleFullRow() {
        return (!isSingleCell()) && (this.firstCol == 0) && (this.lastCol == maxColumn) && (this.firstRow == this.lastRow);
    }

    public final boolean containsColumn(int col) {
        normalize();
        return (col >= this.firstCol) && (col <= this.lastCol);
    }

    public final int getColumnCount() {
        return Math.abs(this.lastCol - this.firstCol) + 1;
    }

    /**
     * Values above maxRow are clamped instead of rejected, so only a negative value can throw;
     * with maxRow 1048575, setLastRow(2000000) stores 1048575.
     */
    public final void setLastRow(int lastRow) {
        if (lastRow > maxRow) {
            lastRow = maxRow;
        }
        if (isValidBounds(this.firstRow, this.firstCol, lastRow, this.lastCol)) {
            this.lastRow = lastRow;
        } else {
            throw new IllegalArgumentException(
                    "Invalid cell range (" + this.firstRow + ", " + this.firstCol + ", " + lastRow + ", " + this.lastCol + ")"
            );
        }
    }

    public final void setLastCol(int lastCol) {
        if (lastCol > maxColumn) {
            lastCol = maxColumn;
        }
        if (isValidBounds(this.firstRow, this.firstCol, this.lastRow, lastCol))
            this.lastCol = lastCol;
        else
            throw new IllegalArgumentException(
                    "Invalid cell range (" + this.firstRow + ", " + this.firstCol + ", " + this.lastRow + ", " + lastCol + ")"
            );
    }

    public final boolean isSingleFullColumn() {
        return (!isSingleCell()) && (this.firstRow == 0) && (this.lastRow == maxRow) && (this.firstCol == this.lastCol);
    }

    /**
     * Compares the stored, un-normalized bounds and the sheet, so rows 2..5 and rows 5..2 are not
     * equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CellRange3))
            return false;

        CellRange3 range = (CellRange3) obj;

        if (this.firstCol != range.firstCol)
            return false;
        if (this.firstRow != range.firstRow)
            return false;
        if (this.lastCol != range.lastCol)
            return false;
        if (this.lastRow != range.lastRow)
            return false;
        if (this.sheetIndex != range.sheetIndex) {
            return false;
        }
        return true;
    }

    public final int getLastCol() {
        return this.lastCol;
    }

    /**
     * The shifted range is validated before assignment; rows 2..4 shifted up by 3 would start at
     * -1, so it throws and the range is unchanged. The message gives the coordinates from before
     * the shift.
     */
    public final void shiftRowsUp(int count) {
        int fRow = this.firstRow - count;
        int lRow = this.lastRow - count;
        if (isValidBounds(fRow, this.firstCol, lRow, this.lastCol)) {
            this.firstRow = fRow;
            this.lastRow = lRow;
        } else {
            throw new IllegalArgumentException(
                    "Invalid cell range (" + this.firstRow + ", " + this.firstCol + ", " + this.lastRow + ", " + this.lastCol + ")"
            );
        }
    }

    /**
     * Uses the signed difference, so a reversed range never counts as a single row.
     */
    public final boolean isSingleRow() {
        return this.lastRow - this.firstRow + 1 == 1;
    }

    public final int getSheetIndex() {
        return this.sheetIndex;
    }

    public final void shiftColumnsLeft(int count) {
        int fCol = this.firstCol - count;
        int lCol = this.lastCol - count;
        if (isValidBounds(this.firstRow, fCol, this.lastRow, lCol)) {
            this.firstCol = fCol;
            this.lastCol = lCol;
        } else {
            throw new IllegalArgumentException(
                    "Invalid cell range (" + this.firstRow + ", " + this.firstCol + ", " + this.lastRow + ", " + this.lastCol + ")"
            );
        }
    }

    public final boolean isSingleColumn() {
        return this.lastCol - this.firstCol + 1 == 1;
    }

    public final int getColumnSpan() {
        return this.lastCol - this.firstCol + 1;
    }

    public final void shiftRowsDown(int count) {
        int fRow = this.firstRow + count;
        int lRow = this.lastRow + count;
        if (isValidBounds(fRow, this.firstCol, lRow, this.lastCol)) {
            this.firstRow = fRow;
            this.lastRow = lRow;
        } else
            throw new IllegalArgumentException(
                    "Invalid cell range (" + this.firstRow + ", " + this.firstCol + ", " + this.lastRow + ", " + this.lastCol + ")"
            );
    }

    public final boolean isFixedLeftCorner() {
        return this.fixedLeftCorner;
    }

    /**
     * Hashes the same five fields equals compares, in the same order, so equal ranges share a
     * hash.
     */
    @Override
    public final int hashCode() {
        return (((this.firstRow * 31 + this.firstCol) * 31 + this.lastRow) * 31 + this.lastCol) * 31 + this.sheetIndex;
    }

    /**
     * Signed, unlike getRowCount: reversed bounds give zero or a negative span.
     */
    public final int getRowSpan() {
        return this.lastRow - this.firstRow + 1;
    }

    public final void shiftColumnsRight(int count)
    {
        int fCol = this.firstCol + count;
        int lCol = this.lastCol + count;
        if (isValidBounds(this.firstRow, fCol, this.lastRow, lCol))
        {
            this.firstCol = fCol;
            this.lastCol = lCol;
            return;
        }

        throw new IllegalArgumentException("Invalid cell range (" + this.firstRow + ", " + this.firstCol + ", " + this.lastRow + ", " + this.lastCol + ")");
    }

    public final boolean isFixedTopCorner()
    {
        return this.fixedTopCorner;
    }

    @Override
    public final String toString()
    {
        return "CellRange{sheetIndex=" + this.sheetIndex + " " + toReferenceString() + "}";
    }
}
