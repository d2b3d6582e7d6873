package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A worksheet read from an .xls workbook, as the sheet editor works with it: its rows of cells
 * (values, formulas typed in the editor and cell formats), column widths, styles and hidden
 * columns, row heights and hidden rows, merged regions, the frozen pane, the default sizes, and
 * the charts set on it. Rows and cells are zero-based.
 */
public class BinarySheet implements ChartSheetModel {

    private static final List<ByteDataSeriesPoint> EMPTY_PICTURES = new ArrayList<ByteDataSeriesPoint>(0);
    private static final List<ChartSeriesPoint> EMPTY_SHAPES = new ArrayList<ChartSeriesPoint>(0);

    private String name;
    private XlsStyleSource workbook;
    private final TreeMap<Integer, BinaryRow> rows = new TreeMap<Integer, BinaryRow>();
    /** Column widths in 1/256 of a character. */
    private final TreeMap<Integer, Integer> columnWidths = new TreeMap<Integer, Integer>();
    private final TreeMap<Integer, Integer> columnStyles = new TreeMap<Integer, Integer>();
    private final TreeSet<Integer> hiddenColumns = new TreeSet<Integer>();
    private List<String> mergedCellRegions;
    private List<Worksheet> charts;
    private int lastColumn = -1;
    private int lastRow = -1;
    /** Default row height in points. */
    private double defaultRowHeight = 12.75;
    /** Default column width in characters; 0 means unset. */
    private double defaultColWidth;
    private boolean showGridLines = true;
    private int activeRow;
    private short activeColumn;
    // The pane: split column and row, first visible row and column, active pane, frozen.
    private boolean frozen;
    private int paneColumn;
    private int paneRow;
    private int paneTopRow;
    private int paneLeftColumn;
    private byte activePane;

    public BinarySheet(String name) {
        this.name = name;
    }

    public BinarySheet(String name, XlsStyleSource workbook) {
        this.name = name;
        this.workbook = workbook;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /** The .xls workbook the sheet belongs to. */
    public final XlsStyleSource getXlsWorkbook() {
        return workbook;
    }

    public final void setWorkbook(XlsStyleSource workbook) {
        this.workbook = workbook;
    }

    /** Sets the value and cell format of a cell; a null value leaves a blank, formatted cell. */
    public final void setCell(int row, int column, Object value, int xfIndex) {
        BinaryRow binaryRow = (BinaryRow) getOrCreateRow(row);
        CellEvaluationContext cell = binaryRow.getCell(column);
        if (!(cell instanceof BinaryCell)) {
            cell = binaryRow.createCell(column);
        }
        ((BinaryCell) cell).setReadValue(value, xfIndex);
        setLastColumn(column);
    }

    /** The value of a cell as read (Double, String, Boolean, Byte for errors), null for an empty or blank one. */
    public final Object getCellValue(int row, int column) {
        BinaryRow binaryRow = rows.get(row);
        CellEvaluationContext cell = binaryRow != null ? binaryRow.getCell(column) : null;
        return cell instanceof BinaryCell ? ((BinaryCell) cell).getReadValue() : null;
    }

    /** The cell format index of a cell, -1 for a cell that was not read. */
    public final int getCellFormat(int row, int column) {
        BinaryRow binaryRow = rows.get(row);
        CellEvaluationContext cell = binaryRow != null ? binaryRow.getCell(column) : null;
        return cell != null ? cell.getSheetIndex() : -1;
    }

    /** Sets what a ROW record tells of a row: height in twips, custom height, hidden, format. */
    public final void setRowInfo(int row, int height, boolean customHeight, boolean hidden, int xfIndex) {
        ChartRow binaryRow = getOrCreateRow(row);
        binaryRow.setHeight(height);
        binaryRow.setCustomHeight(customHeight);
        binaryRow.setHidden(hidden);
        if (xfIndex >= 0) {
            binaryRow.setStyleIndex((short) xfIndex);
        }
    }

    /** Sets what a COLINFO record tells of columns first..last: width in 1/256 characters, format, hidden. */
    public final void setColumnInfo(int first, int last, int width, int xfIndex, boolean hidden) {
        for (int c = first; c <= last; c++) {
            columnWidths.put(c, Math.round(width / 256f) * 256);
            columnStyles.put(c, xfIndex);
            if (hidden) {
                hiddenColumns.add(c);
            }
        }
    }

    public final void setShowGridLines(boolean showGridLines) {
        this.showGridLines = showGridLines;
    }

    /** Sets the pane a PANE record holds; frozen is the frozen flag of the WINDOW2 record. */
    public final void setPane(int column, int row, int topRow, int leftColumn, byte activePane, boolean frozen) {
        this.paneColumn = column;
        this.paneRow = row;
        this.paneTopRow = topRow;
        this.paneLeftColumn = leftColumn;
        this.activePane = activePane;
        this.frozen = frozen;
    }

    private int sheetIndex() {
        return workbook != null ? workbook.indexOfSheet(this) : 0;
    }

    /** The sheets of the workbook, or this one alone. */
    private List<BinarySheet> allSheets() {
        List<BinarySheet> sheets = new ArrayList<BinarySheet>();
        if (workbook == null) {
            sheets.add(this);
            return sheets;
        }
        for (int i = 0; i < workbook.getSheetCount(); i++) {
            sheets.add(workbook.getBinarySheet(i));
        }
        return sheets;
    }

    /**
     * Moves the references the filter covers in the formulas of every sheet, and returns the
     * former text of each formula that changed, keyed by its position.
     */
    private HashMap<CellPosition3, String> shiftFormulas(RangeFilter filter) {
        HashMap<CellPosition3, String> changed = new HashMap<CellPosition3, String>();
        List<BinarySheet> sheets = allSheets();
        for (int s = 0; s < sheets.size(); s++) {
            for (ChartRow row : sheets.get(s).getRows()) {
                for (CellEvaluationContext cell : row.getCellList()) {
                    if (!(cell instanceof BinaryCell) || cell.getLastRowIndex() != 2) {
                        continue;
                    }
                    BinaryCell formulaCell = (BinaryCell) cell;
                    String original = formulaCell.getFormulaText();
                    FormulaToken[] tokens = formulaCell.getTokens();
                    try {
                        if (filter.matchesRow(tokens, s)) {
                            changed.put(new CellPosition3(cell.getRowIndex(), cell.getColumnIndex(), s), original);
                            formulaCell.setTokens(tokens);
                        }
                    } catch (RuntimeException e) {
                        AppLog.logThrowable(e);
                        formulaCell.clearTokens();
                    }
                }
            }
        }
        return changed;
    }

    /** The merged regions as cell ranges, one-based as the region texts are. */
    private CellRange3 parseRegion(String region) {
        return MergedRegions.parseRegion(region, sheetIndex());
    }

    /**
     * Moves merged regions at or after a zero-based row or column by diff (for a removal, start
     * is the first row or column after the removed block); regions that vanish go.
     */
    private void shiftMergedRegions(int start, int diff, boolean columns) {
        if (mergedCellRegions == null) {
            return;
        }
        ArrayList<String> regions = new ArrayList<String>(mergedCellRegions);
        for (String region : regions) {
            CellRange3 range = parseRegion(region);
            int first = columns ? range.firstCol - 1 : range.firstRow - 1;
            int last = columns ? range.lastCol - 1 : range.lastRow - 1;
            if (last < start) {
                continue;
            }
            int newFirst = first >= start ? Math.max(0, first + diff) : first;
            if (diff < 0 && first >= start + diff && first < start) {
                // The region began in the removed block: it now begins where the block was.
                newFirst = start + diff;
            }
            int newLast = last + diff;
            mergedCellRegions.remove(region);
            if (newLast >= newFirst && newLast >= 0) {
                if (columns) {
                    range.setFirstCol(newFirst + 1);
                    range.setLastCol(newLast + 1);
                } else {
                    range.setFirstRow(newFirst + 1);
                    range.setLastRow(newLast + 1);
                }
                mergedCellRegions.add(MergedRegions.formatRegion(range, false));
            }
        }
    }

    /** Drops the merged regions lying wholly in the zero-based rows or columns first..last. */
    private void removeMergedRegionsIn(int first, int last, boolean columns) {
        if (mergedCellRegions == null) {
            return;
        }
        Iterator<String> iterator = mergedCellRegions.iterator();
        while (iterator.hasNext()) {
            CellRange3 range = parseRegion(iterator.next());
            int from = columns ? range.firstCol - 1 : range.firstRow - 1;
            int to = columns ? range.lastCol - 1 : range.lastRow - 1;
            if (from >= first && to <= last) {
                iterator.remove();
            }
        }
    }

    /** Moves the frozen split and first visible row (or column) when rows (columns) move from start. */
    private void shiftPane(int start, int diff, boolean columns) {
        if (columns) {
            if (start < paneColumn) {
                paneColumn = Math.max(0, paneColumn + diff);
            }
            if (start < paneLeftColumn) {
                paneLeftColumn = Math.max(0, paneLeftColumn + diff);
            }
        } else {
            if (start < paneRow) {
                paneRow = Math.max(0, paneRow + diff);
            }
            if (start < paneTopRow) {
                paneTopRow = Math.max(0, paneTopRow + diff);
            }
        }
    }

    /** Moves the rows from start on by diff rows (rows moving below start are dropped first). */
    private void moveRows(int start, int diff) {
        TreeMap<Integer, BinaryRow> moved = new TreeMap<Integer, BinaryRow>();
        Iterator<Map.Entry<Integer, BinaryRow>> iterator = rows.tailMap(start, true).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BinaryRow> entry = iterator.next();
            iterator.remove();
            int to = entry.getKey() + diff;
            if (to >= 0) {
                entry.getValue().setRowIndex(to);
                moved.put(to, entry.getValue());
            }
        }
        rows.putAll(moved);
    }

    /** Moves the cells and column data from column start on by diff columns. */
    private void moveColumns(int start, int diff) {
        for (BinaryRow row : rows.values()) {
            List<CellEvaluationContext> cells = row.getCellList();
            for (CellEvaluationContext cell : cells) {
                if (cell.getColumnIndex() >= start) {
                    row.takeCell(cell.getColumnIndex());
                }
            }
            for (CellEvaluationContext cell : cells) {
                int column = cell.getColumnIndex();
                if (column >= start && column + diff >= 0) {
                    row.insertCell(cell, column + diff);
                    if (cell instanceof BinaryCell) {
                        ((BinaryCell) cell).clearTokens();
                    }
                }
            }
            if (diff > 0) {
                row.setColumnCount(row.getColumnCount() + diff);
            }
        }
        moveColumnMap(columnWidths, start, diff);
        moveColumnMap(columnStyles, start, diff);
        TreeSet<Integer> hidden = new TreeSet<Integer>();
        for (Integer column : hiddenColumns) {
            if (column < start) {
                hidden.add(column);
            } else if (column + diff >= 0) {
                hidden.add(column + diff);
            }
        }
        hiddenColumns.clear();
        hiddenColumns.addAll(hidden);
    }

    private static void moveColumnMap(TreeMap<Integer, Integer> map, int start, int diff) {
        TreeMap<Integer, Integer> moved = new TreeMap<Integer, Integer>();
        Iterator<Map.Entry<Integer, Integer>> iterator = map.tailMap(start, true).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            iterator.remove();
            if (entry.getKey() + diff >= 0) {
                moved.put(entry.getKey() + diff, entry.getValue());
            }
        }
        map.putAll(moved);
    }

    /** Moves the charts at or after a zero-based row (or column) by diff. */
    private void shiftCharts(int start, int diff, boolean columns) {
        if (charts == null) {
            return;
        }
        for (Worksheet chart : charts) {
            if (chart == null) {
                continue;
            }
            if (columns) {
                if (chart.getFromCol() >= start) {
                    chart.setFromCol(Math.max(0, chart.getFromCol() + diff));
                    chart.setToCol(Math.max(0, chart.getToCol() + diff));
                } else if (chart.getToCol() >= start) {
                    chart.setToCol(Math.max(chart.getFromCol(), chart.getToCol() + diff));
                }
            } else {
                if (chart.getFromRow() >= start) {
                    chart.setFromRow(Math.max(0, chart.getFromRow() + diff));
                    chart.setToRow(Math.max(0, chart.getToRow() + diff));
                } else if (chart.getToRow() >= start) {
                    chart.setToRow(Math.max(chart.getFromRow(), chart.getToRow() + diff));
                }
            }
        }
    }

    // --------------------------- interface ChartSheetModel ---------------------------

    @Override
    public final void resetViewPane() {
        frozen = false;
        paneColumn = 0;
        paneRow = 0;
        paneTopRow = 0;
        paneLeftColumn = 0;
        activePane = 0;
    }

    @Override
    public final int getBaseIndex() {
        return 0;
    }

    /** The width of a column in 1/256 of a character. */
    @Override
    public final int getColumnWidth(int colNum) {
        Integer width = columnWidths.get(colNum);
        return width != null ? width : getDefaultColumnWidth() * 256;
    }

    @Override
    public final CellStyle getColumnStyle(int columnNum) {
        Integer style = columnStyles.get(columnNum);
        if (style == null || workbook == null) {
            return CellFormatRecord.DEFAULT_FORMAT;
        }
        return workbook.getCellStyle(style);
    }

    @Override
    public final synchronized ChartRow getOrCreateRow(int rownum) {
        BinaryRow row = rows.get(rownum);
        if (row == null) {
            row = new BinaryRow(this, rownum);
            rows.put(rownum, row);
        }
        setLastRow(rownum);
        return row;
    }

    @Override
    public final ChartWorkbook getWorkbook() {
        return workbook;
    }

    @Override
    public final BorderEdge getFrozenPaneInfo() {
        return frozen ? new BorderEdge(paneColumn, paneRow, paneTopRow, paneLeftColumn, activePane, true) : null;
    }

    /**
     * Removes count + 1 columns from rowNumber on (the name is the editor's): merged regions
     * wholly inside them go, later columns, regions, pane and charts move left, and formulas
     * follow. Returns the former text of the formulas that changed.
     */
    @Override
    public final synchronized HashMap<CellPosition3, String> recalculateFormulas(int rowNumber, int count) {
        int removed = count + 1;
        removeMergedRegionsIn(rowNumber, rowNumber + count, true);
        for (BinaryRow row : rows.values()) {
            for (int c = rowNumber; c <= rowNumber + count; c++) {
                row.takeCell(c);
            }
        }
        for (int c = rowNumber; c <= rowNumber + count; c++) {
            columnWidths.remove(c);
            columnStyles.remove(c);
            hiddenColumns.remove(c);
        }
        moveColumns(rowNumber + removed, -removed);
        shiftMergedRegions(rowNumber + removed, -removed, true);
        shiftPane(rowNumber, -removed, true);
        shiftCharts(rowNumber + removed, -removed, true);
        return shiftFormulas(RangeFilter.createAll(sheetIndex(), rowNumber + removed, 65535, -removed));
    }

    @Override
    public final synchronized Iterator<ChartRow> rowIterator() {
        return getRows().iterator();
    }

    /** The rows in order, as a new list. */
    @Override
    public final synchronized List<ChartRow> getRows() {
        return new ArrayList<ChartRow>(rows.values());
    }

    @Override
    public final Set<Integer> getHiddenRows() {
        Set<Integer> hidden = new HashSet<Integer>();
        for (BinaryRow row : rows.values()) {
            if (!row.isVisible()) {
                hidden.add(row.getRowIndex());
            }
        }
        return hidden;
    }

    /** The default row height in twips. */
    @Override
    public final short getDefaultRowHeightValue() {
        return (short) CellRefs.pointsToTwips(defaultRowHeight);
    }

    /** Sets the default row height in points. */
    @Override
    public final void setDefaultRowHeight(double value) {
        this.defaultRowHeight = value;
    }

    @Override
    public final void setActiveRowNumber(int activeRow) {
        this.activeRow = activeRow;
    }

    /** Hides the rows startRow..count (count is the last row, inclusive), creating missing rows. */
    @Override
    public final void hideRows(int startRow, int count) {
        for (int rowNum = startRow; rowNum <= count; rowNum++) {
            getOrCreateRow(rowNum).setHidden(true);
        }
    }

    /**
     * Inserts count + 1 columns at startRow (the name is the editor's). With clearStyle the new
     * columns take the width and format of the column to their left, and new cells its cells'
     * formats where that column has cells.
     */
    @Override
    public final synchronized void insertRows(int startRow, int count, boolean clearStyle) {
        int last = getLastColumnNum();
        int added = count + 1;
        moveColumns(startRow, added);
        if (clearStyle && startRow > 0) {
            for (BinaryRow row : rows.values()) {
                CellEvaluationContext left = row.getCell(startRow - 1);
                if (left != null) {
                    for (int c = startRow; c < startRow + added; c++) {
                        row.createCell(c).setColumnIndex(left.getSheetIndex());
                    }
                }
            }
            for (int c = startRow; c < startRow + added; c++) {
                setColumnWidth(c, getColumnWidth(startRow - 1));
                if (columnStyles.containsKey(startRow - 1)) {
                    columnStyles.put(c, columnStyles.get(startRow - 1));
                }
            }
        }
        shiftMergedRegions(startRow, added, true);
        shiftPane(startRow, added, true);
        shiftCharts(startRow, added, true);
        shiftFormulas(RangeFilter.createAll(sheetIndex(), startRow, 65535, added));
        setLastColumn(last + added);
    }

    @Override
    public final void addMergedRegion(String regionStr, AreaRef sf) {
        if (mergedCellRegions == null) {
            mergedCellRegions = new ArrayList<String>();
        }
        if (!mergedCellRegions.contains(regionStr)) {
            mergedCellRegions.add(regionStr);
        }
        // Region refs are one-based; the top-left cell is created if missing.
        String cellRef = CellRefs.getFirstCellRef(regionStr);
        int row = CellRefs.parseRowIndex(cellRef);
        int col = CellRefs.parseColumnIndex(cellRef);
        ChartRow firstRow = getOrCreateRow(row - 1);
        if (firstRow.getCell(col - 1) == null) {
            firstRow.createCell(col - 1);
        }
    }

    @Override
    public final void setCharts(List<Worksheet> charts) {
        this.charts = charts;
    }

    @Override
    public final void setActiveColumnNumber(short activeColumn) {
        this.activeColumn = activeColumn;
    }

    /** .xls chart sheets are not read, so a sheet here is always a worksheet. */
    @Override
    public final boolean isChartSheet() {
        return false;
    }

    @Override
    public final synchronized boolean hasRow(int rowNumber) {
        return rows.containsKey(rowNumber);
    }

    @Override
    public final List<String> getMergedCellRegions() {
        return mergedCellRegions;
    }

    /** The zero-based index of the last row with data, or beyond it as far as the bounds were raised and charts reach. */
    @Override
    public final int getLastRowNum() {
        int last = Math.max(lastRow, rows.isEmpty() ? -1 : rows.lastKey());
        if (charts != null) {
            for (Worksheet chart : charts) {
                if (chart != null) {
                    last = Math.max(last, chart.getToRow());
                }
            }
        }
        return last;
    }

    @Override
    public final int getColumnStyleId(int columnNum) {
        Integer style = columnStyles.get(columnNum);
        return style != null ? style : 0;
    }

    @Override
    public final synchronized ChartRow getRow(int rownum) {
        return rows.get(rownum);
    }

    /**
     * Deletes count + 1 rows from startRow: merged regions wholly inside them go, later rows,
     * regions, pane and charts move up, and formulas follow. Returns the former text of the
     * formulas that changed.
     */
    @Override
    public final synchronized HashMap<CellPosition3, String> deleteRows(int startRow, int count) {
        int removed = count + 1;
        removeMergedRegionsIn(startRow, startRow + count, false);
        for (int r = startRow; r <= startRow + count; r++) {
            rows.remove(r);
        }
        moveRows(startRow + removed, -removed);
        shiftMergedRegions(startRow + removed, -removed, false);
        shiftPane(startRow, -removed, false);
        shiftCharts(startRow + removed, -removed, false);
        return shiftFormulas(RangeFilter.create(sheetIndex(), startRow + removed, 65535, -removed));
    }

    @Override
    public final Set<Integer> getHiddenColumns() {
        return new HashSet<Integer>(hiddenColumns);
    }

    @Override
    public final short getActiveColumnNumber() {
        return activeColumn;
    }

    /** Raises the last column bound (zero-based, inclusive) to p. */
    @Override
    public final void setLastColumn(int p) {
        if (p > lastColumn) {
            lastColumn = p;
        }
    }

    /** Shows the rows startRow..count (count is the last row, inclusive) that exist. */
    @Override
    public final void unhideRows(int startRow, int count) {
        for (int rowNum = startRow; rowNum <= count; rowNum++) {
            BinaryRow row = rows.get(rowNum);
            if (row != null) {
                row.setHidden(false);
            }
        }
    }

    /**
     * Inserts count + 1 rows at startRow. With clearStyle the new rows copy the format, height
     * and cell formats of the row above.
     */
    @Override
    public final synchronized void insertRowsCopyingStyle(int startRow, int count, boolean clearStyle) {
        int last = getLastRowNum();
        int added = count + 1;
        moveRows(startRow, added);
        BinaryRow above = rows.get(startRow - 1);
        if (above != null && clearStyle) {
            for (int r = startRow; r < startRow + added; r++) {
                BinaryRow row = (BinaryRow) getOrCreateRow(r);
                row.setStyleIndex(above.getFormatIndex());
                row.setHeight(above.getHeight());
                for (CellEvaluationContext cell : above.getCellList()) {
                    row.createCell(cell.getColumnIndex()).setColumnIndex(cell.getSheetIndex());
                }
            }
        }
        shiftMergedRegions(startRow, added, false);
        shiftPane(startRow, added, false);
        shiftCharts(startRow, added, false);
        shiftFormulas(RangeFilter.create(sheetIndex(), startRow, 65535, added));
        setLastRow(last + added);
    }

    @Override
    public final void removeMergedRegion(String regionStr, AreaRef sf) {
        if (mergedCellRegions != null) {
            mergedCellRegions.remove(regionStr);
        }
    }

    @Override
    public final boolean isColumnHidden(int i) {
        return hiddenColumns.contains(i);
    }

    /** The default column width in characters; 8 when the file sets none. */
    @Override
    public final int getDefaultColumnWidth() {
        return defaultColWidth == 0 ? 8 : (int) defaultColWidth;
    }

    /** .xls pictures are not read. */
    @Override
    public final List<ByteDataSeriesPoint> getPictures() {
        return EMPTY_PICTURES;
    }

    /** The index of the default cell format. */
    @Override
    public final short getFirstColumnStyle() {
        return (short) (workbook != null ? workbook.getDefaultCellStyleIndex() : 0);
    }

    /** Raises the last row bound (zero-based, inclusive) to p. */
    @Override
    public final void setLastRow(int p) {
        if (p > lastRow) {
            lastRow = p;
        }
    }

    /** Hides the columns startCol..count (count is the last column, inclusive). */
    @Override
    public final void hideColumns(int startCol, int count) {
        for (int i = startCol; i <= count; i++) {
            hiddenColumns.add(i);
        }
    }

    @Override
    public final int getActiveRowNumber() {
        return activeRow;
    }

    /** .xls drawings are not read. */
    @Override
    public final List<ChartSeriesPoint> getShapes() {
        return EMPTY_SHAPES;
    }

    @Override
    public final void setTopRow(int topRow) {
        this.paneRow = topRow;
    }

    /** Shows the columns startCol..count (count is the last column, inclusive). */
    @Override
    public final void unhideColumns(int startCol, int count) {
        for (int i = startCol; i <= count; i++) {
            hiddenColumns.remove(i);
        }
    }

    /** The position of the sheet in the workbook. */
    @Override
    public final int getActiveRowNumberValue() {
        return sheetIndex();
    }

    /** The charts on the sheet; the list is the sheet's own. */
    @Override
    public final List<Worksheet> getCharts() {
        if (charts == null) {
            charts = new ArrayList<Worksheet>();
        }
        return charts;
    }

    @Override
    public final void setLeftColumn(int i) {
        this.paneColumn = i;
    }

    /** Sets a column width given in 1/256 of a character, kept in whole characters. */
    @Override
    public final void setColumnWidth(int column, int width) {
        columnWidths.put(column, Math.round(width / 256f) * 256);
    }

    @Override
    public final boolean isShowGridLines() {
        return showGridLines;
    }

    /** The zero-based index of the last column with data, or beyond it as far as the bounds were raised and charts reach. */
    @Override
    public final int getLastColumnNum() {
        int last = lastColumn;
        for (BinaryRow row : rows.values()) {
            last = Math.max(last, row.getLastCellIndex());
        }
        if (charts != null) {
            for (Worksheet chart : charts) {
                if (chart != null) {
                    last = Math.max(last, chart.getToCol());
                }
            }
        }
        return last;
    }

    @Override
    public final void setTopRowIndex(int p) {
        this.paneTopRow = p;
    }

    @Override
    public final void setColumnStyle(int column, int s) {
        columnStyles.put(column, s);
    }

    @Override
    public final boolean isFrozen() {
        return frozen;
    }

    @Override
    public final void setPaneLeft(int left) {
        this.paneLeftColumn = left;
    }

    /** Freezes the rows above row and the columns left of column. */
    @Override
    public final void createFreezePane(int column, int row) {
        byte pane = BorderEdge.classifyEdge(row, column);
        column = Math.max(0, Math.min(column, 255));
        row = Math.max(0, Math.min(row, 65535));
        setPane(column, row, row, column, pane, true);
    }

    /** Sets the default column width in characters. */
    @Override
    public final void setDefaultColWidth(double defaultColWidth) {
        this.defaultColWidth = defaultColWidth;
    }

    /** An .xls sheet is complete once read. */
    @Override
    public final boolean isSheetInited() {
        return true;
    }

    /** Leftmost visible column of the pane. */
    @Override
    public final short getLeftColumn() {
        return (short) paneLeftColumn;
    }

    /** Top visible row of the pane. */
    @Override
    public final int getTopRow() {
        return paneTopRow;
    }

    /** Lowest zero-based row number stored, 0 for a sheet without rows. */
    @Override
    public final synchronized int getFirstRowNum() {
        return rows.isEmpty() ? 0 : rows.firstKey();
    }

    /** True when the column carries a format of its own. */
    @Override
    public final boolean hasColumn(int column) {
        return columnStyles.containsKey(column);
    }
}
