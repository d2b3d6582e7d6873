package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * A row of an .xls sheet (BinarySheet): its cells by zero-based column, its zero-based row
 * index, cell format, height in twips (-1 for the sheet default), custom-height and hidden flags.
 */
public final class BinaryRow implements ChartRow {

    private final BinarySheet sheet;
    private int rowIndex;
    private int styleIndex;
    private short height = -1;
    private boolean customHeight;
    private boolean hidden;
    private int span;
    private int columnCount;
    private final TreeMap<Integer, CellEvaluationContext> cells = new TreeMap<Integer, CellEvaluationContext>();

    /** A new empty row at a zero-based row index; the sheet keeps it once it is put there. */
    public BinaryRow(BinarySheet sheet, int rowIndex) {
        this.sheet = sheet;
        this.rowIndex = rowIndex;
    }

    public final BinarySheet getSheet() {
        return sheet;
    }

    final void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
        for (CellEvaluationContext cell : cells.values()) {
            if (cell instanceof BinaryCell) {
                ((BinaryCell) cell).setRow(this);
            }
        }
    }

    /** Puts a cell under its column, replacing any cell there. */
    final void putCell(BinaryCell cell) {
        cells.put(Integer.valueOf(cell.getColumnIndex()), cell);
        if (cell.getColumnIndex() >= columnCount) {
            columnCount = cell.getColumnIndex() + 1;
        }
    }

    /** Height in twips; -1 means the sheet default. */
    @Override
    public final short getHeight() {
        return height;
    }

    @Override
    public final void setHeight(int height) {
        this.height = (short) height;
    }

    @Override
    public final CellEvaluationContext getCell(int column) {
        return cells.get(Integer.valueOf(column));
    }

    @Override
    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public final short getFormatIndex() {
        return (short) styleIndex;
    }

    @Override
    public final void removeCell(CellEvaluationContext cell) {
        cells.values().remove(cell);
    }

    @Override
    public final CellStyle getStyle() {
        XlsStyleSource book = sheet != null ? sheet.getXlsWorkbook() : null;
        return book != null ? book.getCellStyle(styleIndex) : CellFormatRecord.DEFAULT_FORMAT;
    }

    @Override
    public final void setStyleIndex(short index) {
        this.styleIndex = index;
    }

    /** Removes the cell at a zero-based column and returns it. */
    @Override
    public final CellEvaluationContext takeCell(int column) {
        return cells.remove(Integer.valueOf(column));
    }

    /** Number of columns the row spans. */
    @Override
    public final void setSpan(int span) {
        this.span = span;
    }

    /** Puts a cell at a zero-based column and returns the cell it replaced. */
    @Override
    public final CellEvaluationContext insertCell(CellEvaluationContext cell, int column) {
        if (cell instanceof BinaryCell) {
            ((BinaryCell) cell).setColumn(column);
            ((BinaryCell) cell).setRow(this);
        }
        return cells.put(Integer.valueOf(column), cell);
    }

    @Override
    public final Iterator<CellEvaluationContext> cellIterator() {
        return getCellList().iterator();
    }

    /** The zero-based row index. */
    @Override
    public final int getRowIndex() {
        return rowIndex;
    }

    @Override
    public final void setColumnCount(int count) {
        this.columnCount = count;
    }

    @Override
    public final boolean isVisible() {
        return !hidden;
    }

    @Override
    public final int getCellCount() {
        return cells.size();
    }

    /** Puts a cell under its own column; a cell of this kind moves into this row. */
    @Override
    public final void addCell(CellEvaluationContext cell) {
        if (cell instanceof BinaryCell) {
            ((BinaryCell) cell).setRow(this);
        }
        cells.put(Integer.valueOf(cell.getColumnIndex()), cell);
    }

    /** Puts a cell after the last one. */
    @Override
    public final void appendCell(CellEvaluationContext cell) {
        insertCell(cell, cells.isEmpty() ? 0 : cells.lastKey().intValue() + 1);
    }

    /** The cells in column order, as a new list. */
    @Override
    public final List<CellEvaluationContext> getCellList() {
        return new ArrayList<CellEvaluationContext>(cells.values());
    }

    @Override
    public final int getLastCellIndex() {
        return cells.isEmpty() ? -1 : cells.lastKey().intValue();
    }

    /** One past the zero-based column of the last cell, or the column count set, whichever is larger. */
    public final int getColumnCount() {
        return Math.max(columnCount, getLastCellIndex() + 1);
    }

    @Override
    public final boolean isCustomHeight() {
        return customHeight;
    }

    @Override
    public final void setCustomHeight(boolean customHeight) {
        this.customHeight = customHeight;
    }

    /** A new blank cell at a zero-based column, put into the row; the sheet's bounds grow to hold it. */
    @Override
    public final CellEvaluationContext createCell(int column) {
        BinaryCell cell = new BinaryCell(this, column);
        if (sheet != null) {
            sheet.setLastColumn(column);
            sheet.setLastRow(rowIndex);
        }
        return cell;
    }

    @Override
    public final int getFirstCellNum() {
        return cells.isEmpty() ? -1 : cells.firstKey().intValue();
    }

    /** Rows order by row index. */
    @Override
    public final int compareTo(Object other) {
        return Integer.compare(rowIndex, ((BinaryRow) other).rowIndex);
    }
}
