/*
 * Lays out and walks a table of rows and cells, including cells merged vertically across rows.
 * layoutColumns turns the table's grid widths into cell widths, gives each row's cells the largest
 * minimum height among them, and runs RowHeightCalculator then RowHeightApplier for row heights
 * and cell offsets. walk drives every other operation: it resets a measuring visitor's running
 * state, then calls visitRow for each row in range, which passes each cell, or for a merged cell
 * the cell that starts the merge, to the visitor. Drawing, image collection, selection height and
 * cell lookup each plug a different visitor into walk.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XTable;

public class TableLayout2 extends ItemLayout {

    ArrayList<TableRowLayout> rows = new ArrayList<TableRowLayout>();

    private XTable table;

    private float totalWidth = 0;

    /**
     * The last scale given to layoutColumns; measure compares its zoom argument with it, and the
     * measuring visitor scales row base heights by it.
     */
    float tableWidth;

    float offsetX = 0;

    /**
     * Set at construction and by invalidate or markDirty; getHeight, getCharCount and measure lay
     * out again while it is set.
     */
    private boolean needsLayout = true;

    /**
     * These visitors are reused across calls, and walk resets their range and running totals each
     * time.
     */
    private ClipDrawer drawVisitor = new ClipDrawer(this, (byte) 0);

    private TableMeasureVisitor widthVisitor = new TableMeasureVisitor(this);

    /**
     * findMergeEnd returns this same array, so its result is overwritten by the next call and must
     * be read first.
     */
    private int[] lastMergedCell = new int[2];

    private int[] firstMergedCell = new int[2];

    private CellEmitter cellEmitter = new CellEmitter(this);

    private RangeMinTracker cellOffsetVisitor = new RangeMinTracker(this, (byte) 0);

    private boolean lastRowFlag;

    private static final Paint paint = new Paint();

    public TableLayout2(XTable table, float tableWidth) {
        this.table = table;

        this.tableWidth = tableWidth;

        // table.createTableGrid2() is called when the grid list is empty, before layoutColumns reads it.
        totalWidth = table.getTotalGridWidth();

        if (table.getGridColWidths().isEmpty()) {
            table.createTableGrid2();
        }
    }

    public static int toStartIndex(Segment start) {
        return start != null ? start.index : 0;
    }

    /**
     * Tells the visitor about the row, then each cell left to right with its running x offset and
     * sub-segments, then calls finishRow; false from finishRow or from the last visited cell ends
     * the walk.
     */
    private boolean visitRow(TableVisitor visitor, int rowIndex, Segment start, Segment end) {

        int startRowIndex = (start != null) ? start.index : 0;
        int endRowIndex = (end != null) ? end.index : rows.size();
        int endIndex = getEndIndex(end);

        TableRowLayout row = rows.get(rowIndex);
        boolean rowContinue = visitor.visitRow(row, rowIndex);

        float currentX = 0;
        ArrayList<CellLayout> cells = row.cells;
        boolean cellContinue = true;

        for (int i = 0; i < cells.size(); i++) {
            CellLayout cell = cells.get(i);
            if (CellMergeUtils.isVerticalMergeStart(cell.properties) || (CellMergeUtils.isVerticalMergeContinuation(cell.properties))) {
                int startCellIndex = i;
                int startRowIndex2 = rowIndex;
                if (CellMergeUtils.isVerticalMergeContinuation(cell.properties)) {
                    int startGrid = CellMergeUtils.getGridStart(rows.get(rowIndex).cells.get(i).properties);

                    // walk upwards to the cell that starts this vertical merge
                    boolean found = false;
                    // Searches upward for the row where the same grid column restarts the merge;
                    // if none is found, it logs and uses row 0 and the current cell index.
                    for (int k = rowIndex - 1; k >= 0; k--) {

                        int tgtCellIdx = table.getColumnIndexAt(startGrid, k);

                        if (table.isRestartCell(k, tgtCellIdx)) {
                            firstMergedCell[0] = k;
                            firstMergedCell[1] = tgtCellIdx;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        AppLog.logErrorMessage("MVDrawItemTable can't find first vertically merged cell. "
                                + "lastMergedRowIdx: " + rowIndex + "   lastMergedCellIdx:" + i);
                        firstMergedCell[0] = 0;
                        firstMergedCell[1] = i;
                    }
                    startCellIndex = firstMergedCell[1];
                    startRowIndex2 = firstMergedCell[0];
                }

                int last[] = findMergeEnd(startRowIndex2, startCellIndex);
                int lastRowIdx = last[0];

                // A merged cell is only visited on the merge's last row, on the range's last row,
                // or on a row whose visitRow returned true, so it is not handled for every row it
                // spans.
                if (rowIndex == endIndex || rowIndex == lastRowIdx || rowContinue) {

                    int gridStart = CellMergeUtils.getGridStart(cell.properties);

                    TableRowLayout mergeFirstRow = rows.get(startRowIndex2);
                    // merged-cell start
                    Segment sub1 = null;
                    // The merge gets a start sub-segment only when it begins at or above the
                    // range's first row; an end sub-segment only when it reaches the range's end
                    // row and the range has an end.
                    if (startRowIndex2 <= startRowIndex) {

                        int subStartCellIdx = table.getColumnIndexAt(gridStart, startRowIndex);
                        sub1 = Segment.startAt(start, startRowIndex, subStartCellIdx);
                    }
                    // merged-cell end
                    Segment sub2 = null;
                    if (lastRowIdx >= endRowIndex) {
                        if (end != null) {
                            int subEndCellIdx = table.getColumnIndexAt(gridStart, endRowIndex);
                            sub2 = Segment.endAt(end, endRowIndex, subEndCellIdx);
                        }
                    }
                    CellLayout startCell = mergeFirstRow.getCell(startCellIndex);

                    cellContinue = visitor.visitCell(startCell, startRowIndex2, startCellIndex, rowContinue ? rowIndex
                            : lastRowIdx, currentX, sub1, sub2);
                }
            } else {
                cellContinue = visitor.visitCell(cell, rowIndex, i, rowIndex, currentX, Segment.startAt(start, rowIndex, i),
                        Segment.endAt(end, rowIndex, i));
            }
            // x advances by every cell's width, including merged cells not visited, so later cells
            // keep their column position.
            currentX += cell.width;

            if (!cellContinue) {
                break;
            }
        }

        boolean finishRowResult = visitor.finishRow(row, rowIndex);

        boolean result = finishRowResult && cellContinue;
        return result;
    }

    private void layoutColumns(float newWidth) {

        // A new scale discards the horizontal offset.
        if (tableWidth != newWidth) {
            offsetX = 0;
        }

        tableWidth = newWidth;

        // calculate column widths
        ArrayList<Integer> grids = table.getGridColWidths();
        float[] columnWidths = new float[grids.size()];
        for (int i = 0; i < grids.size(); i++) {
            // Each grid width is divided by 20 and multiplied by the scale, e.g. 2000 at scale 1.5
            // gives 150.
            columnWidths[i] = grids.get(i) / 20f * newWidth;
        }

        for (int i = 0; i < rows.size(); i++) {
            TableRowLayout row = rows.get(i);
            row.columnWidths = columnWidths;

            ArrayList<CellLayout> cells = row.cells;
            for (int j = 0; j < cells.size(); j++) {
                CellLayout cell = cells.get(j);

                cell.setOffsetY(0);
                cell.width = 0;
                // A cell's width sums the columns from its grid start to grid end inclusive, e.g.
                // columns of 100 and 150 give 250.
                for (int s = CellMergeUtils.getGridStart(cell.properties); s <= CellMergeUtils.getGridEnd(cell.properties); s++) {
                    cell.width += columnWidths[s];
                }
                cell.minHeight = 0;
            }
            row.measure(0, false, newWidth);

        }

        // calculate min heights so cells won't be too short

        for (int i = 0; i < rows.size(); i++) {
            TableRowLayout row = rows.get(i);
            ArrayList<CellLayout> cells = row.cells;

            float maxHeight = 0;

            for (int j = 0; j < row.cells.size(); j++) {
                CellLayout cell = row.cells.get(j);
                float rowScale = row.scale;
                float minCellHeight = CellLayout.computeHeight(cell.properties.heightSpec, rowScale);

                if (maxHeight < minCellHeight) {
                    maxHeight = minCellHeight;

                }
            }

            for (int j = 0; j < cells.size(); j++) {
                CellLayout cell = cells.get(j);
                cell.minHeight = maxHeight;
            }

        }

        float[] rowHeights = new float[rows.size()];
        // The calculator must run first, because the applier reads the finished heights from the
        // same array.
        walk(new RowHeightCalculator(this, rowHeights, newWidth), null, null);
        walk(new RowHeightApplier(this, rowHeights), null, null);

        float totalWidth = 0;
        for (int i = 0; i < columnWidths.length; i++) {
            totalWidth += columnWidths[i];
        }

        float totalHeight = 0;
        for (int i = 0; i < rowHeights.length; i++) {
            totalHeight += rowHeights[i];
        }

        // getCharCount returns this sum of scaled column widths, rounded.
        this.totalWidth = totalWidth;
        height = totalHeight;
        needsLayout = false;
    }

    @Override
    public float getHeight() {
        if (needsLayout) {
            layoutColumns(tableWidth);
        }
        return height;
    }

    /**
     * Takes the span height of the first cell not in a vertical merge, then lets a merge start
     * that ends in this row override it; gives 0 when neither exists.
     */
    public float getRowHeight(int index) {
        ArrayList<CellLayout> cells = rows.get(index).cells;
        float rowHeight = 0;

        for (int i = 0; i < cells.size(); i++) {
            CellLayout cell = cells.get(i);

            // find first cell not part of vertical merge
            if (!CellMergeUtils.isVerticalMergeStart(cell.properties) && !CellMergeUtils.isVerticalMergeContinuation(cell.properties)) {
                rowHeight = cell.spanHeight;
                break;
            }
        }

        for (int i = 0; i < cells.size(); i++) {
            CellLayout cell = cells.get(i);

            // find vertical merge end
            if (CellMergeUtils.isVerticalMergeStart(cell.properties)) {
                int wantedRow = findMergeEnd(index, i)[0];
                if (wantedRow == index) {
                    rowHeight = cell.spanHeight;
                    break;
                }
            }
        }

        return rowHeight;
    }

    @Override
    public float measure(int width, boolean lastRowFlag, float zoom) {
        this.lastRowFlag = lastRowFlag;
        // Lays out again when dirty or when the zoom differs from the last scale by more than
        // 0.001.
        if (needsLayout || Math.abs(tableWidth - zoom) > 0.001) {
            layoutColumns(zoom);
        }
        return height;
    }

    /**
     * Resets the shared tracker's score, gives it the row heights and row range, runs it over one
     * row, and returns the score it leaves, 0 if none was set.
     */
    public float getCellOffset(int lineIndex, float[] rowHeights, Segment start, Segment end) {

        RangeMinTracker visitor = cellOffsetVisitor;

        visitor.bestScore = 0;
        visitor.hasScore = false;

        visitor.weights = rowHeights;
        TableLayout2 grid = visitor.owner;
        visitor.start = toStartIndex(start);
        visitor.end = grid.getEndIndex(end);

        visitRow(cellOffsetVisitor, lineIndex, start, end);

        return cellOffsetVisitor.bestScore;
    }

    @Override
    public float draw(Canvas canvas, float offsetX, float offsetY, Paint paint, DefaultColorStyle highlight, Segment start, Segment end) {

        // The shared draw visitor receives the canvas, origin, paint, highlight and current clip
        // bounds before the walk; the returned value is the height the walk summed.
        ClipDrawer visitor = drawVisitor;

        visitor.canvas = canvas;
        visitor.offsetX = offsetX;
        visitor.offsetY = offsetY;
        visitor.paint = paint;
        visitor.highlight = highlight;

        canvas.getClipBounds(visitor.bounds);

        walk(drawVisitor, start, end);

        return ((TableMeasureVisitor) drawVisitor).totalHeight;
    }

    @Override
    public float collectImageSpans(FloatingShapeCollector target, Segment start, Segment end) {
        // Set before the walk, because CellEmitter moves this collector for each cell.
        cellEmitter.target = target;
        walk(cellEmitter, start, end);
        return ((TableMeasureVisitor) cellEmitter).totalHeight;
    }

    @Override
    public float getSelectionWidth(Segment start, Segment end) {
        walk(widthVisitor, start, end);
        return widthVisitor.totalHeight;
    }

    @Override
    public int getCharCount() {
        if (needsLayout) {
            layoutColumns(tableWidth);
        }
        return Math.round(totalWidth);
    }

    public CellLayout getCell(int rowIndex, int cellIndex) {
        return rows.get(rowIndex).getCell(cellIndex);
    }

    public TableRowLayout getRow(int index) {
        return rows.get(index);
    }

    public ArrayList<TableRowLayout> getRows() {
        return rows;
    }

    public XTable getTable() {
        return table;
    }

    @Override
    public void invalidate() {
        needsLayout = true;
    }

    public void setOffsetX(float offset) {
        this.offsetX = offset;

    }

    public void addRow(TableRowLayout tableRow) {
        rows.add(tableRow);

    }

    /**
     * A measuring visitor's row-height array is grown to the row count when short and its range
     * and totals reset; then rows from the start index through the end index are visited until one
     * returns false.
     */
    public void walk(TableVisitor visitor, Segment start, Segment end) {

        if (visitor instanceof TableMeasureVisitor) {
            TableMeasureVisitor measurer = (TableMeasureVisitor) visitor;

            if (measurer.rowHeights == null || measurer.rowHeights.length < measurer.table.rows.size()) {
                measurer.rowHeights = new float[measurer.table.rows.size()];
            }
            measurer.startPosition = start;
            measurer.endPosition = end;
            TableLayout2 table = measurer.table;
            measurer.mergeStartRow = toStartIndex(start);
            measurer.mergeEndRow = table.getEndIndex(end);

            measurer.totalHeight = 0;
            measurer.rowTop = 0;
            measurer.rowHeightSum = 0;
            measurer.rowHeight = 0;

        }

        int startIndex2 = toStartIndex(start);
        int endIndex2 = getEndIndex(end);

        // Inclusive bound, since getEndIndex already steps back one: 5 rows with no end visit rows
        // 0 to 4.
        for (int i = startIndex2; i <= endIndex2; i++) {
            if (!visitRow(visitor, i, start, end)) {
                break;
            }
        }
    }

    /**
     * Returns {x, y} of the cell, left at {0, 0} if the walk never reaches it.
     */
    public float[] measureCellBounds(int rowIndex, int cellIndex, Segment startLine, Segment endLine) {
        float[] out = { 0, 0 }; // x,y
        walk(new CellPositionFinder(this, rowIndex, cellIndex, out), startLine, endLine);
        return out;
    }

    /**
     * Scans down from the start row at the start cell's grid column for the first row the table
     * reports as a merge continuation, returning {row, column index}; if none is found, it logs
     * and returns the last row with the start cell index.
     */
    public int[] findMergeEnd(int mergeStartRowIdx, int mergeStartCellIdx) {
        int start = CellMergeUtils.getGridStart(rows.get(mergeStartRowIdx).cells.get(mergeStartCellIdx).properties);

        int columnIdx;
        for (int i = mergeStartRowIdx; i < rows.size(); i++) {
            columnIdx = table.getColumnIndexAt(start, i);
            if (table.isMergeContinuation(i, columnIdx)) {
                lastMergedCell[0] = i;
                lastMergedCell[1] = columnIdx;
                return lastMergedCell;
            }
        }

        AppLog.logErrorMessage("MVDrawItemTable can't find Last vertically merged cell. " + "firstMergedRowIdx: "
                + mergeStartRowIdx + "   firstMergedCellIdx:" + mergeStartCellIdx);
        lastMergedCell[0] = rows.size() - 1;
        lastMergedCell[1] = mergeStartCellIdx;
        return lastMergedCell;
    }

    public float getTableWidth() {
        return tableWidth;
    }

    public int getEndIndex(Segment end) {
        // A null end means one past the last row; null or an end segment steps back one, so 5 rows
        // and no end give 4.
        int endIndex = (end != null) ? end.index : rows.size();
        if ((end == null) || end.isEnd()) {
            endIndex--;
        }
        return endIndex;
    }

    public void markDirty() {
        needsLayout = true;
    }

    public float getOffsetX() {
        return offsetX;
    }
}
