package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * A worksheet read from an .xls workbook: its name and the values of its cells (Double for
 * numbers and formula results, String for text, Boolean for booleans, Byte for error codes),
 * each with the index of its cell format (XF).
 */
public class BinarySheet {

    private String name;
    private final TreeMap<Integer, TreeMap<Integer, Object>> values =
            new TreeMap<Integer, TreeMap<Integer, Object>>();
    private final TreeMap<Long, Integer> cellFormats = new TreeMap<Long, Integer>();
    private int lastColumn = -1;

    public BinarySheet(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /** Sets the value and cell format of a cell; a null value leaves a blank, formatted cell. */
    public final void setCell(int row, int column, Object value, int xfIndex) {
        TreeMap<Integer, Object> rowValues = values.get(row);
        if (rowValues == null) {
            rowValues = new TreeMap<Integer, Object>();
            values.put(row, rowValues);
        }
        rowValues.put(column, value);
        cellFormats.put(((long) row << 16) | column, xfIndex);
        lastColumn = Math.max(lastColumn, column);
    }

    /** The value of a cell, null for an empty or blank one. */
    public final Object getCellValue(int row, int column) {
        TreeMap<Integer, Object> rowValues = values.get(row);
        return rowValues != null ? rowValues.get(column) : null;
    }

    /** The cell format index of a cell, -1 for a cell that was not read. */
    public final int getCellFormat(int row, int column) {
        Integer xf = cellFormats.get(((long) row << 16) | column);
        return xf != null ? xf : -1;
    }

    /** The cells of a row by column, null for a row without cells. */
    public final Map<Integer, Object> getRow(int row) {
        return values.get(row);
    }

    public final int getLastRowNum() {
        return values.isEmpty() ? -1 : values.lastKey();
    }

    public final int getLastColumnNum() {
        return lastColumn;
    }
}
