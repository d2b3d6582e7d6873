/*
 * Keeps one shared clipboard of copied spreadsheet content and writes it back into a sheet on
 * paste. storeCopy and cut read the cells of a normalized, clamped range into a sparse
 * row-to-column map, add row or column styles for selection modes 3 and 4, and record the source
 * sheet and region in the clipboard reached through state.getInstance(). paste picks its path from
 * the clipboard's dirty value: copied cells and styles, with their edge borders carried to the
 * neighbouring cells, or parsed text rows written as strings. After a cut, paste also empties the
 * source area and resets the clipboard. Listeners are told of each copy, cut and paste.
 */
package unnamed;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.copypaste.MergedCellException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasteManager {
    /**
     * The field is volatile so that the double-checked locking in getInstance never lets another
     * thread see a reference to a PasteManager that is not yet fully built.
     */
    private static volatile PasteManager instance = null;

    /**
     * Every access to the clipboard goes through state.getInstance(). The copied cells, region,
     * source sheet (pendingCount), row and column styles and parsed text all live there, not in
     * this class.
     */
    private LazyPlotHolder state;
    /**
     * storeCopy clears rangeRequested and columnRequested before each copy. paste and the cut
     * cleanup read them to decide whether row styles or column styles are written or cleared.
     */
    private CellPasteHelper helper;
    /**
     * Three events are sent: onRangeResized from storeCopy, onSelectionChanged from cut, and
     * onRangeMoved at the end of paste.
     */
    private ArrayList<RangeSelectionListener> listeners;
    /**
     * Set by cut after storeCopy runs. storeCopy and reset clear it. paste passes it on as the cut
     * flag and uses it to decide whether the source area is emptied.
     */
    private boolean cutPending;
    /**
     * True from a copy or cut until the next paste or reset, and exposed through isDirty.
     */
    private boolean dirty;

    /**
     * The fresh clipboard holder, helper and empty listener list start with no pending cut and no
     * unpasted copy. getInstance is the shared entry point.
     */
    protected PasteManager() {
        this.state = new LazyPlotHolder();
        this.helper = new CellPasteHelper();
        this.cutPending = false;
        this.dirty = false;
        this.listeners = new ArrayList<>();
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static PasteManager getInstance() {
        if(instance == null) {
            synchronized(PasteManager.class) {
                if(instance == null) {
                    instance = new PasteManager();
                }
            }
        }

        return instance;
    }

    /**
     * Only storeCopy calls this, passing the copy range after clamping, not the range the caller
     * gave.
     */
    private void notifyListeners(CellRange3 range, int sheetIndex) {
        if(this.listeners != null) {
            for(RangeSelectionListener listener : this.listeners) {
                listener.onRangeResized(range, sheetIndex);
            }
        }
    }

    /**
     * Returns pendingCount, which storeCopy fills with the index of the sheet the copy was taken
     * from.
     */
    public final int getPasteColumn() {
        return this.state.getInstance().pendingCount;
    }

    public final LazyPlotHolder getState() {
        return this.state;
    }

    /**
     * Returns the stored region object itself, so a caller that changes it changes the clipboard's
     * region.
     */
    public final CellRange3 getCopiedRange() {
        return this.state.getInstance().region;
    }

    /**
     * Refreshes the clipboard with readClipboard before deciding. A copied region is normalized
     * and offset to the top-left of the given range. With parsed text (dirty value 1) a range is
     * built from the parsed rows. Otherwise the given range is normalized and returned unchanged
     * in size.
     */
    public final CellRange3 computeTargetRange(CellRange3 range) {
        CellClipboard clipboard = this.state.getInstance();
        clipboard.readClipboard();
        // A region left by storeCopy wins over parsed text.
        CellRange3 region = clipboard.region;
        CellRange3 result;
        if(region != null) {
            result = CellPasteHelper.offsetRange(region.normalizeInPlace(), range.topLeftCell());
        } else if(clipboard.dirty == 1) {
            List<List<LabelHolder>> rows = clipboard.parsedRows;
            CellPosition3 topLeft = range.topLeftCell();
            CellRange3 parsedRange;
            if(rows == null) {
                parsedRange = null;
            } else {
                // The widest parsed row decides the column count
                int maxColumns = 1;
                for(List<LabelHolder> row : rows) {
                    maxColumns = maxColumns < row.size()?row.size():maxColumns;
                }

                int firstRow = topLeft.row;
                int firstColumn = topLeft.column;
                // Worked example: three parsed rows of sizes 2, 4 and 1 with top-left (5, 2) give
                // maxColumns 4, so rows 5..7 and columns 2..5.
                int lastRow = rows.size() + topLeft.row - 1;
                int lastColumn = maxColumns + topLeft.column - 1;
                int sheet = topLeft.sheetIndex;
                parsedRange = new CellRange3(firstRow, firstColumn, lastRow, lastColumn, sheet);
            }

            // The range built above is anchored at topLeft and is then passed with topLeft again
            // to offsetRange.
            result = CellPasteHelper.offsetRange(parsedRange.normalizeInPlace(), range.topLeftCell());
        } else {
            result = range.normalizeInPlace();
        }

        return result;
    }

    /**
     * paste calls this at the end of a cut, so a cut clipboard is emptied once its paste
     * completes. A plain copy stays available for further pastes.
     */
    public final void reset() {
        this.state.getInstance().clearClipboard();
        this.cutPending = false;
        this.dirty = false;
    }

    /**
     * Records the selection mode as pasteType before reading cells. Mode 3 also stores row styles
     * and mode 4 also stores column styles.
     */
    public final void storeCopy(SpreadsheetController controller, CellRange3 range, int sheetIndex) {
        int selectionMode = controller.selectionMode;
        this.state.getInstance().pasteType = selectionMode;
        boolean isRows = selectionMode == 3;
        boolean isColumns = selectionMode == 4;
        // The range is normalized before it is copied, so the copy and its clamping below always
        // have first row and column not above last.
        range.normalize();
        CellRange3 copy = range.copy();
        CellClipboard clipboard = this.state.getInstance();
        // These helper flags are cleared before every copy so that a row or column style request
        // left from an earlier copy does not carry over into this one.
        this.helper.rangeRequested = false;
        this.helper.columnRequested = false;
        Map<Integer, Map<Integer, CellEvaluationContext>> copiedCells;
        if(controller != null && copy != null) {
            // The copy is clamped only when it comes from the active sheet. The last column is
            // limited by getMaxColumn() - 1 and the last row by getMaxRow() - 1. For example,
            // getMaxRow() of 30 turns a last row of 65535 into 29. Copies from other sheets keep
            // their full range.
            if(sheetIndex == controller.getActiveSheetIndex() && copy.getLastCol() > controller.getMaxColumn() - 1) {
                copy.setLastCol(controller.getMaxColumn() - 1);
            }

            if(sheetIndex == controller.getActiveSheetIndex() && copy.getLastRow() > controller.getMaxRow() - 1) {
                copy.setLastRow(controller.getMaxRow() - 1);
            }

            // The helper's mergeMode is set from the same selection mode as pasteType.
            this.helper.mergeMode = controller.selectionMode;
            // The map is sparse. A row key appears only when the sheet has that row and at least
            // one non-null cell in the column span. An area with no cells gives an empty map
            // rather than null.
            copiedCells = new HashMap<>();
            ChartSheetModel sheet = controller.getWorkbook().getSheet(sheetIndex);
            for(int rowIndex = copy.getFirstRow(); rowIndex <= copy.getLastRow(); ++rowIndex) {
                ChartRow row = sheet.getRow(rowIndex);
                if(row != null) {
                    Map<Integer, CellEvaluationContext> rowCells = null;
                    for(int columnIndex = copy.getFirstCol(); columnIndex <= copy.getLastCol(); ++columnIndex) {
                        CellEvaluationContext cell = row.getCell(columnIndex);
                        if(cell != null) {
                            // The inner map is created on the first cell found, so rows with no
                            // cells in range add nothing.
                            if(rowCells == null) {
                                rowCells = new HashMap<>();
                            }

                            rowCells.put(columnIndex, cell);
                        }
                    }

                    if(rowCells != null) {
                        copiedCells.put(rowIndex, rowCells);
                    }
                }
            }
        } else {
            copiedCells = null;
        }

        // Cells are handed over before the row or column styles and the region are set.
        clipboard.copyCells(copiedCells);
        if(isRows) {
            // Only one of the two style lists is refreshed. The other keeps whatever it held
            // before.
            this.state.getInstance().copiedRows = this.helper.getCellsInRange(controller, copy, sheetIndex);
        } else if(isColumns) {
            this.state.getInstance().copiedColumns = this.helper.getColumnCells(controller, copy, sheetIndex);
        }

        // The source sheet index is kept in pendingCount. paste compares it with the target sheet
        // and uses it to find the sheet emptied after a cut.
        this.state.getInstance().pendingCount = sheetIndex;
        // A new CellRange3 is built from the clamped copy, so later changes to copy or to the
        // caller's range do not reach the stored region.
        this.state.getInstance().region = new CellRange3(copy);
        // A plain copy cancels a cut that was never pasted. cut sets the flag again after this
        // call returns.
        this.cutPending = false;
        this.dirty = true;
        this.notifyListeners(copy, sheetIndex);
    }

    /**
     * There is no duplicate check, so a listener added twice is notified twice for each event.
     */
    public final void addListener(RangeSelectionListener listener) {
        if(this.listeners != null) {
            this.listeners.add(listener);
        }

    }

    /**
     * True only when the copied cells, row styles and column styles are each null or empty. Parsed
     * text rows are not checked.
     */
    public final boolean isClipboardEmpty() {
        return (this.state.getInstance().cells == null || this.state.getInstance().cells.size() == 0) && (this.state.getInstance().copiedRows == null || this.state.getInstance().copiedRows.size() == 0) && (this.state.getInstance().copiedColumns == null || this.state.getInstance().copiedColumns.size() == 0);
    }

    public final void cut(SpreadsheetController controller, CellRange3 range, int sheetIndex) throws MergedCellException {
        // storeCopy runs first and clears cutPending, so the flag must be set after it. Reversing
        // the two lines would leave a cut behaving like a copy.
        this.storeCopy(controller, range, sheetIndex);
        this.cutPending = true;
        this.dirty = true;
        // Listeners receive the range as given with the controller's active sheet index, not
        // sheetIndex. They have also already received onRangeResized from storeCopy.
        int activeSheet = controller.getActiveSheetIndex();
        if(this.listeners != null) {
            for(RangeSelectionListener listener : this.listeners) {
                listener.onSelectionChanged(range, activeSheet);
            }
        }

    }

    /**
     * Returns true when the static clipboard text is null or empty, and false when it holds any
     * text.
     */
    public final boolean hasExternalText() {
        this.state.getInstance();
        if(CellClipboard.getClipboardText() != null) {
            this.state.getInstance();
            if(!CellClipboard.getClipboardText().equals("")) {
                return false;
            }
        }

        return true;
    }

    /** Gives a pasted cell the copied cell's style and content: its formula, else its value. */
    private static void copyContent(CellEvaluationContext from, CellEvaluationContext to) {
        // The border index of the source style is passed to setColumnIndex on the new cell.
        if(from.getCellStyle() != null) {
            to.setColumnIndex(from.getCellStyle().getBorderIndex());
        }
        // The formula branch applies only when getLastRowIndex() returns 2 and formula text
        // exists. For example, formula text A1+B1 is stored as =A1+B1.
        if(from.getLastRowIndex() == 2 && from.getFormulaText() != null) {
            to.setFormula("=" + from.getFormulaText());
        } else {
            to.setStringValue(from.getFormatString());
            // The copied cell's type is written last: a text that reads as a number stays text.
            to.setIntValue(from.getLastRowIndex());
        }
    }

    /**
     * Throws MergedCellException before any write when the merge check fails. It can also throw
     * from the size checks inside the row, column and cell paths, after any earlier path in the
     * same call has already written.
     */
    public final void paste(SpreadsheetController controller, CellRange3 target, int sheetIndex) throws MergedCellException {
        // Normalizing first makes topLeftCell the true top-left corner, whichever corner the
        // selection was made from.
        target.normalize();
        CellPosition3 topLeft = target.topLeftCell();
        CellRange3 copiedRegion = this.state.getInstance().region;
        boolean hitsMergedCell = false;
        // Reject pastes that would cover only part of a merged region
        if(copiedRegion != null && sheetIndex == this.state.getInstance().pendingCount) {
            int firstRow = copiedRegion.getFirstRow();
            int firstCol = copiedRegion.getFirstCol();
            int lastRow = copiedRegion.getLastRow();
            int lastCol = copiedRegion.getLastCol();
            if(controller.getActiveSheetIndex() != this.state.getInstance().pendingCount || firstRow != lastRow || firstCol != lastCol) {
                int column = topLeft.column;
                int row = topLeft.row;
                // The paste area has the copied region's size anchored at topLeft. Rows 2..4 and
                // columns 1..2 pasted at (10, 5) give rows 10..12 and columns 5..6.
                CellRange3 pasteRange = new CellRange3(row, column, lastRow - firstRow + row, lastCol - firstCol + column, controller.getActiveSheetIndex());
                for(CellRange3 merged : controller.getMergeRanges(sheetIndex)) {
                    CellRange3 normalized = merged.normalizeInPlace();
                    // Each merge range is moved up one row and left one column before the test. A
                    // merge at rows 11..11 and columns 6..7 becomes 10..10 and 5..6, and it
                    // overlaps the example area above.
                    CellRange3 shifted = new CellRange3(normalized.getFirstRow() - 1, normalized.getFirstCol() - 1, normalized.getLastRow() - 1, normalized.getLastCol() - 1, normalized.getSheetIndex());
                    // Any overlap at all sets the flag, and the loop stops at the first merge
                    // range that overlaps.
                    if(shifted.overlaps(pasteRange)) {
                        hitsMergedCell = true;
                        break;
                    }
                }
            }
        }

        if(hitsMergedCell) {
            throw new MergedCellException(ResourceIds.getString("cannot_change_part_of_a_merged_cell"));
        }

        CellPasteHelper pasteHelper = this.helper;
        CellClipboard clipboard = this.state.getInstance();
        int startRow = topLeft.row;
        int startCol = topLeft.column;
        ChartSheetModel sheet = controller.getWorkbook().getSheet(sheetIndex);
        // The cut flag is captured here because the cut cleanup further down calls reset, which
        // clears cutPending.
        boolean isCut = this.cutPending;
        // Dirty value 0 pastes copied cells and styles, 1 pastes parsed text, and any other value
        // writes nothing. The sheet extent update, cut cleanup and listener calls after the switch
        // still run.
        switch(clipboard.dirty) {
            case 0: {
                if(pasteHelper.rangeRequested) {
                    List<CellStyle> rowStyles = clipboard.copiedRows;
                    if(rowStyles != null && sheet != null) {
                        pasteHelper.checkMergedCells(startRow, startCol);
                        int size = rowStyles.size();
                        int maxColumnLimit = controller.maxColumnLimit;
                        // maxColumnLimit is read from the controller just above, so the second
                        // test holds whenever startCol is above 0. Row styles therefore paste only
                        // at column 0. With maxRowLimit 100, three styles at row 98 throw (101 >
                        // 100), but at row 97 they fit.
                        if(size > 0 && (size + startRow > controller.maxRowLimit || maxColumnLimit + startCol > controller.maxColumnLimit)) {
                            throw new MergedCellException(ResourceIds.getString("incorrect_paste_region"));
                        }

                        int rowIndex = startRow;
                        // rowIndex advances for null styles too, so each style stays at its own
                        // offset from startRow and a null leaves that row as it was.
                        for(CellStyle style : rowStyles) {
                            if(style != null) {
                                // Each pasted style is cloned and registered with getCellStyleIndex, and
                                // the row points at the returned index. The source's style entry
                                // is never shared.
                                CellStyle styleCopy = controller.getWorkbook().createCellStyle(style);
                                styleCopy.copyStyleFrom(style);
                                int styleIndex = controller.getWorkbook().getCellStyleIndex(styleCopy);
                                ChartRow row = sheet.getRow(rowIndex);
                                if(row == null) {
                                    row = sheet.getOrCreateRow(rowIndex);
                                }

                                row.setStyleIndex((short) styleIndex);
                            }

                            ++rowIndex;
                        }

                        // The row just above the block keeps its own style, but takes
                        // as its bottom border the first pasted style's top border, or none
                        // when that style is null. The cut cleanup resets these same
                        // attributes on the row above the source.
                        if(startRow > 0 && rowStyles.size() > 0) {
                            CellStyle firstStyle = rowStyles.get(0);
                            int aboveIndex = startRow - 1;
                            ChartRow above = sheet.getRow(aboveIndex);
                            if(above == null) {
                                above = sheet.getOrCreateRow(aboveIndex);
                            }

                            CellStyle aboveStyle = above.getStyle();
                            CellStyle updated = controller.getWorkbook().createCellStyle(aboveStyle);
                            updated.copyStyleFrom(aboveStyle);
                            updated.setBorderBottom(firstStyle != null?firstStyle.getBorderTop():(short)0);
                            updated.setBottomBorderColor(firstStyle != null?firstStyle.getTopBorderColor():null);
                            above.setStyleIndex((short) controller.getWorkbook().getCellStyleIndex(updated));
                        }

                        // The row below is updated only if it lies inside maxRowLimit. It takes
                        // as its top border the last pasted style's bottom border.
                        if(rowStyles.size() > 0 && rowStyles.size() + startRow < controller.maxRowLimit) {
                            CellStyle lastStyle = rowStyles.get(rowStyles.size() - 1);
                            int belowIndex = startRow + rowStyles.size();
                            ChartRow below = sheet.getRow(belowIndex);
                            if(below == null) {
                                below = sheet.getOrCreateRow(belowIndex);
                            }

                            CellStyle belowStyle = below.getStyle();
                            CellStyle updated = controller.getWorkbook().createCellStyle(belowStyle);
                            updated.copyStyleFrom(belowStyle);
                            updated.setBorderTop(lastStyle != null?lastStyle.getBorderBottom():(short)0);
                            updated.setTopBorderColor(lastStyle != null?lastStyle.getBottomBorderColor():null);
                            below.setStyleIndex((short) controller.getWorkbook().getCellStyleIndex(updated));
                        }
                    }
                }

                if(pasteHelper.columnRequested) {
                    List<CellStyle> columnStyles = clipboard.copiedColumns;
                    if(columnStyles != null && sheet != null) {
                        pasteHelper.checkMergedCells(startRow, startCol);
                        int maxRowLimit = controller.maxRowLimit;
                        int size = columnStyles.size();
                        // Mirrors the row check: maxRowLimit + startRow exceeds maxRowLimit
                        // whenever startRow is above 0, so column styles paste only at row 0.
                        if(size > 0 && (maxRowLimit + startRow > controller.maxRowLimit || size + startCol > controller.maxColumnLimit)) {
                            throw new MergedCellException(ResourceIds.getString("incorrect_paste_region"));
                        }

                        // Column styles follow the row-style rules: nulls keep their slot, the
                        // left neighbour takes the first style's left border as its right border,
                        // and the right neighbour the last style's right border as its left.
                        int columnIndex = startCol;
                        for(CellStyle style : columnStyles) {
                            if(style != null) {
                                CellStyle styleCopy = controller.getWorkbook().createCellStyle(style);
                                styleCopy.copyStyleFrom(style);
                                sheet.setColumnStyle(columnIndex, controller.getWorkbook().getCellStyleIndex(styleCopy));
                            }

                            ++columnIndex;
                        }

                        // The left neighbour's style comes from getColumnStyle and is cloned, so
                        // the neighbour's original style entry is not changed in place.
                        if(startCol > 0 && columnStyles.size() > 0) {
                            CellStyle firstStyle = columnStyles.get(0);
                            int leftIndex = startCol - 1;
                            CellStyle leftStyle = sheet.getColumnStyle(leftIndex);
                            CellStyle updated = controller.getWorkbook().createCellStyle(leftStyle);
                            updated.copyStyleFrom(leftStyle);
                            updated.setBorderRight(firstStyle != null?firstStyle.getBorderLeft():(short)0);
                            updated.setRightBorderColor(firstStyle != null?firstStyle.getLeftBorderColor():null);
                            sheet.setColumnStyle(leftIndex, controller.getWorkbook().getCellStyleIndex(updated));
                        }

                        if(columnStyles.size() > 0 && columnStyles.size() + startCol < controller.maxColumnLimit) {
                            CellStyle lastStyle = columnStyles.get(columnStyles.size() - 1);
                            int rightIndex = startCol + columnStyles.size();
                            CellStyle rightStyle = sheet.getColumnStyle(rightIndex);
                            CellStyle updated = controller.getWorkbook().createCellStyle(rightStyle);
                            updated.copyStyleFrom(rightStyle);
                            updated.setBorderLeft(lastStyle != null?lastStyle.getBorderRight():(short)0);
                            updated.setLeftBorderColor(lastStyle != null?lastStyle.getRightBorderColor():null);
                            sheet.setColumnStyle(rightIndex, controller.getWorkbook().getCellStyleIndex(updated));
                        }
                    }
                }

                Map<Integer, Map<Integer, CellEvaluationContext>> cells = clipboard.getCells();
                CellRange3 source = clipboard.region;
                // The source sheet index goes to FormulaUpdateTask below, together with the source
                // region.
                int sourceSheet = clipboard.pendingCount;
                if(cells != null && sheet != null) {
                    pasteHelper.checkMergedCells(startRow, startCol);
                    int rowCount = source.getRowCount();
                    int columnCount = source.getColumnCount();
                    // With maxRowLimit 100, a three-row source pasted at row 98 throws, since 3 +
                    // 98 = 101.
                    if(rowCount + startRow > controller.maxRowLimit || columnCount + startCol > controller.maxColumnLimit) {
                        throw new MergedCellException(ResourceIds.getString("incorrect_paste_region"));
                    }

                    int rows = source.getRowCount();
                    int columns = source.getColumnCount();
                    // Clear the target area first
                    for(int i = 0; i < rows; ++i) {
                        ChartRow row = CellPasteHelper.getCellAt(startRow, sheet, i);
                        if(row != null) {
                            for(int j = 0; j < columns; ++j) {
                                CellEvaluationContext cell = row.getCell(startCol + j);
                                if(cell != null) {
                                    row.removeCell(cell);
                                }
                            }
                        }
                    }

                    CellRange3 pasted;
                    if(cells == null) {
                        pasted = new CellRange3(startRow, startCol, startRow, startCol, sheet.getWorkbook().indexOfSheet(sheet));
                    } else {
                        // Each copied cell keeps its offset from the source's first row and
                        // column. A cell at (3, 4) copied from a region starting at (2, 1) and
                        // pasted at (10, 5) goes to row offset 1 and column 5 + 3 = 8.
                        for(Integer rowKey : cells.keySet()) {
                            int rowIndex = rowKey;
                            ChartRow row = CellPasteHelper.getCellAt(startRow, sheet, rowIndex - source.getFirstRow());
                            if(row != null && cells.get(rowIndex) != null) {
                                for(Integer columnKey : cells.get(rowIndex).keySet()) {
                                    int columnIndex = columnKey;
                                    int offset = columnIndex - source.getFirstCol();
                                    CellEvaluationContext cell = row.getCell(startCol + offset);
                                    if(cell != null) {
                                        row.removeCell(cell);
                                    }

                                    CellEvaluationContext copiedCell = cells.get(rowIndex).get(columnIndex);
                                    // storeCopy stores only non-null cells, so each copied cell
                                    // gets a fresh target cell here. copyContent fills it before
                                    // copyCellFrom runs.
                                    if(copiedCell != null) {
                                        cell = row.createCell(startCol + offset);
                                        copyContent(copiedCell, cell);
                                    }

                                    if(cell != null) {
                                        cell.copyCellFrom(copiedCell, isCut);
                                    }
                                }
                            }
                        }

                        // The pasted range is the source's size from the start cell. A 3 by 2
                        // source at (10, 5) covers rows 10..12 and columns 5..6, whether or not
                        // every position held a cell.
                        pasted = new CellRange3(startRow, startCol, source.getRowCount() + startRow - 1, source.getColumnCount() + startCol - 1, sheet.getWorkbook().indexOfSheet(sheet));
                    }

                    int pastedFirstRow = pasted.getFirstRow();
                    int pastedFirstCol = pasted.getFirstCol();
                    int pastedLastRow = pasted.getLastRow();
                    int pastedLastCol = pasted.getLastCol();
                    // Carry the edge borders of the pasted area over to the neighbouring cells
                    for(int rowIndex = pastedFirstRow; rowIndex <= pastedLastRow; ++rowIndex) {
                        // Each neighbour across an edge gets the same attribute pair that the row
                        // and column steps use: each takes the edge cell's border on the side they
                        // share (left neighbour its right border, above its bottom border...). A
                        // neighbour is touched only where the edge cell has a style.
                        if(pastedFirstCol > 0) {
                            // The edge cell is read from the sheet after the writes above, so its
                            // style is the one just pasted.
                            CellData edge = controller.getCell(rowIndex, pastedFirstCol, sheet.getWorkbook().indexOfSheet(sheet), false);
                            if(edge.getEvaluationContext() != null && edge.getEvaluationContext().getCellStyle() != null) {
                                CellStyle edgeStyle = edge.getEvaluationContext().getCellStyle();
                                CellData neighbor = controller.getCell(rowIndex, pastedFirstCol - 1, sheet.getWorkbook().indexOfSheet(sheet), true);
                                CellStyle neighborStyle = neighbor.getStyle();
                                CellStyle updated = controller.getWorkbook().createCellStyle(neighborStyle);
                                updated.copyStyleFrom(neighborStyle);
                                updated.setBorderRight(edgeStyle != null?edgeStyle.getBorderLeft():(short)0);
                                updated.setRightBorderColor(edgeStyle != null?edgeStyle.getLeftBorderColor():null);
                                int styleIndex = controller.getWorkbook().getCellStyleIndex(updated);
                                // The neighbour receives the new style index through
                                // setColumnIndex, the same setter copyContent uses.
                                neighbor.getEvaluationContext().setColumnIndex(styleIndex);
                            }
                        }

                        // The right neighbour is at pastedLastCol + 1, so this bound keeps its
                        // column at most CellRefs.MAX_COLUMN - 1.
                        if(pastedLastCol < CellRefs.MAX_COLUMN - 1) {
                            CellData edge = controller.getCell(rowIndex, pastedLastCol, sheet.getWorkbook().indexOfSheet(sheet), false);
                            if(edge.getEvaluationContext() != null && edge.getEvaluationContext().getCellStyle() != null) {
                                CellStyle edgeStyle = edge.getEvaluationContext().getCellStyle();
                                CellData neighbor = controller.getCell(rowIndex, pastedLastCol + 1, sheet.getWorkbook().indexOfSheet(sheet), true);
                                CellStyle neighborStyle = neighbor.getStyle();
                                CellStyle updated = controller.getWorkbook().createCellStyle(neighborStyle);
                                updated.copyStyleFrom(neighborStyle);
                                updated.setBorderLeft(edgeStyle != null?edgeStyle.getBorderRight():(short)0);
                                updated.setLeftBorderColor(edgeStyle != null?edgeStyle.getRightBorderColor():null);
                                int styleIndex = controller.getWorkbook().getCellStyleIndex(updated);
                                neighbor.getEvaluationContext().setColumnIndex(styleIndex);
                            }
                        }
                    }

                    for(int columnIndex = pastedFirstCol; columnIndex <= pastedLastCol; ++columnIndex) {
                        if(pastedFirstRow > 0) {
                            CellData edge = controller.getCell(pastedFirstRow, columnIndex, sheet.getWorkbook().indexOfSheet(sheet), false);
                            if(edge.getEvaluationContext() != null && edge.getEvaluationContext().getCellStyle() != null) {
                                CellStyle edgeStyle = edge.getEvaluationContext().getCellStyle();
                                CellData neighbor = controller.getCell(pastedFirstRow - 1, columnIndex, sheet.getWorkbook().indexOfSheet(sheet), true);
                                CellStyle neighborStyle = neighbor.getStyle();
                                CellStyle updated = controller.getWorkbook().createCellStyle(neighborStyle);
                                updated.copyStyleFrom(neighborStyle);
                                updated.setBorderBottom(edgeStyle != null?edgeStyle.getBorderTop():(short)0);
                                updated.setBottomBorderColor(edgeStyle != null?edgeStyle.getTopBorderColor():null);
                                int styleIndex = controller.getWorkbook().getCellStyleIndex(updated);
                                neighbor.getEvaluationContext().setColumnIndex(styleIndex);
                            }
                        }

                        // The neighbour below is at pastedLastRow + 1, so this bound keeps that
                        // row at most 65535.
                        if(pastedLastRow < 65535) {
                            CellData edge = controller.getCell(pastedLastRow, columnIndex, sheet.getWorkbook().indexOfSheet(sheet), false);
                            if(edge.getEvaluationContext() != null && edge.getEvaluationContext().getCellStyle() != null) {
                                CellStyle edgeStyle = edge.getEvaluationContext().getCellStyle();
                                CellData neighbor = controller.getCell(pastedLastRow + 1, columnIndex, sheet.getWorkbook().indexOfSheet(sheet), true);
                                CellStyle neighborStyle = neighbor.getStyle();
                                CellStyle updated = controller.getWorkbook().createCellStyle(neighborStyle);
                                updated.copyStyleFrom(neighborStyle);
                                updated.setBorderTop(edgeStyle != null?edgeStyle.getBorderBottom():(short)0);
                                updated.setTopBorderColor(edgeStyle != null?edgeStyle.getBottomBorderColor():null);
                                int styleIndex = controller.getWorkbook().getCellStyleIndex(updated);
                                neighbor.getEvaluationContext().setColumnIndex(styleIndex);
                            }
                        }
                    }

                    // Started only after all cell writes and border updates. It is handed the
                    // paste origin, source region and sheet, the cut flag and the copied cell map.
                    new FormulaUpdateTask(pasteHelper, startRow, startCol, controller, sheet, source, isCut, cells, sourceSheet).execute(new Void[0]);
                }
                break;
            }
            case 1: {
                // Row i of the parsed text goes to sheet row startRow + i and label j to column
                // startCol + j. Rows are created when missing, and a short row leaves the columns
                // past its end untouched.
                List<List<LabelHolder>> parsedRows = clipboard.parsedRows;
                if(parsedRows != null && sheet != null) {
                    int size = parsedRows.size();
                    for(int i = 0; i < size; ++i) {
                        ChartRow row = sheet.getRow(startRow + i);
                        if(row == null) {
                            row = sheet.getOrCreateRow(startRow + i);
                        }

                        int rowSize = parsedRows.get(i).size();
                        for(int j = 0; j < rowSize; ++j) {
                            CellEvaluationContext cell = row.getCell(startCol + j);
                            if(cell != null) {
                                // Any existing cell is removed and a new cell created, so the
                                // label replaces both the old value and the old cell.
                                row.removeCell(cell);
                            }

                            row.createCell(startCol + j).setStringValue(parsedRows.get(i).get(j).label);
                        }
                    }

                    // Run only when parsed text was written.
                    new SheetRefreshTask(pasteHelper, controller).execute(new Void[0]);
                }
                break;
            }
            default:
                break;
        }

        CellRange3 region = clipboard.region;
        // The extent is read after the writes above, and only for a copied region. Parsed text
        // never grows it here.
        int maxColumn = controller.getMaxColumn();
        int maxRow = controller.getMaxRow();
        if(region != null) {
            // The spans are inclusive counts, so endRow lies one past the block. Rows 2..4 pasted
            // at row 10 give endRow 13, or 12 on a BinarySheet. The extent only ever
            // grows here, never shrinks.
            int rowSpan = region.getLastRow() - region.getFirstRow() + 1;
            int columnSpan = region.getLastCol() - region.getFirstCol() + 1;
            int endRow = startRow + rowSpan;
            int endCol = columnSpan + startCol;
            if(sheet instanceof BinarySheet) {
                --endRow;
                --endCol;
            }

            // The row end is compared with getMaxRow() and stored with setLastRow, and the
            // column end with getMaxColumn() and setLastColumn, as in the clamping in storeCopy.
            if(maxRow < endRow) {
                sheet.setLastRow(endRow);
            }

            if(maxColumn < endCol) {
                sheet.setLastColumn(endCol);
            }
        }

        // After a cut, empty the source area and clear the borders around it
        if(this.cutPending) {
            // The cleanup works on the source sheet recorded in pendingCount, which can differ
            // from the sheet pasted into.
            ChartSheetModel cutSheet = controller.getCurrentSheet().getWorkbook().getSheet(this.state.getInstance().pendingCount);
            CellPasteHelper cutHelper = this.helper;
            CellClipboard cutClipboard = this.state.getInstance();
            int row = topLeft.row;
            int column = topLeft.column;
            CellRange3 sourceRange = cutClipboard.region.normalizeInPlace();
            // These spans are last minus first, without the +1 used for the extent, so the
            // destination is exactly the pasted block. Rows 2..4 pasted at row 10 give rows
            // 10..12.
            int rowSpan = sourceRange.getLastRow() - sourceRange.getFirstRow();
            int columnSpan = sourceRange.getLastCol() - sourceRange.getFirstCol();
            CellRange3 destination = new CellRange3(row, column, rowSpan + row, columnSpan + column, cutSheet.getWorkbook().indexOfSheet(cutSheet));
            switch(cutClipboard.dirty) {
                case 0: {
                    // Each existing source row gets the sheet's getFirstColumnStyle() as its style
                    // index. The rows just above and below lose the borders facing the source
                    // area.
                    if(cutHelper.rangeRequested && cutSheet != null && sourceRange != null) {
                        int firstRow = sourceRange.getFirstRow();
                        int lastRow = sourceRange.getLastRow();
                        for(int rowIndex = firstRow; rowIndex <= lastRow; ++rowIndex) {
                            ChartRow sourceRow = cutSheet.getRow(rowIndex);
                            if(sourceRow != null) {
                                sourceRow.setStyleIndex(cutSheet.getFirstColumnStyle());
                            }
                        }

                        if(firstRow > 0) {
                            ChartRow above = cutSheet.getRow(firstRow - 1);
                            if(above != null && above.getStyle() != null) {
                                CellStyle style = above.getStyle();
                                CellStyle cleared = cutSheet.getWorkbook().createCellStyle(style);
                                cleared.copyStyleFrom(style);
                                cleared.setBorderBottom((short)0);
                                // Borders are cleared with width 0 and a colour of four zero
                                // components, rather than copying a border from a neighbour as
                                // paste does.
                                cleared.setBottomBorderColor(0, 0, 0, 0);
                                above.setStyleIndex((short) cutSheet.getWorkbook().getCellStyleIndex(cleared));
                            }
                        }

                        ChartRow below = cutSheet.getRow(lastRow + 1);
                        if(below != null && below.getStyle() != null) {
                            CellStyle style = below.getStyle();
                            CellStyle cleared = cutSheet.getWorkbook().createCellStyle(style);
                            cleared.copyStyleFrom(style);
                            cleared.setBorderTop((short)0);
                            cleared.setTopBorderColor(0, 0, 0, 0);
                            below.setStyleIndex((short) cutSheet.getWorkbook().getCellStyleIndex(cleared));
                        }
                    }

                    // Columns mirror the row cleanup: each source column gets
                    // getFirstColumnStyle(), the left neighbour loses its right border and the
                    // right neighbour its left border.
                    if(cutHelper.columnRequested && cutSheet != null && sourceRange != null) {
                        int firstCol = sourceRange.getFirstCol();
                        int lastCol = sourceRange.getLastCol();
                        for(int columnIndex = firstCol; columnIndex <= lastCol; ++columnIndex) {
                            cutSheet.setColumnStyle(columnIndex, cutSheet.getFirstColumnStyle());
                        }

                        if(firstCol > 0) {
                            CellStyle style = cutSheet.getColumnStyle(firstCol - 1);
                            if(style != null) {
                                CellStyle cleared = cutSheet.getWorkbook().createCellStyle(style);
                                cleared.copyStyleFrom(style);
                                cleared.setBorderRight((short)0);
                                cleared.setRightBorderColor(0, 0, 0, 0);
                                int styleIndex = cutSheet.getWorkbook().getCellStyleIndex(cleared);
                                cutSheet.setColumnStyle(firstCol - 1, styleIndex);
                            }
                        }

                        CellStyle style = cutSheet.getColumnStyle(lastCol + 1);
                        if(style != null) {
                            CellStyle cleared = cutSheet.getWorkbook().createCellStyle(style);
                            cleared.copyStyleFrom(style);
                            cleared.setBorderLeft((short)0);
                            cleared.setLeftBorderColor(0, 0, 0, 0);
                            cutSheet.setColumnStyle(lastCol + 1, cutSheet.getWorkbook().getCellStyleIndex(cleared));
                        }
                    }

                    Map<Integer, Map<Integer, CellEvaluationContext>> cutCells = cutClipboard.getCells();
                    if(cutCells != null && cutSheet != null) {
                        for(Map<Integer, CellEvaluationContext> rowCells : cutCells.values()) {
                            ChartRow sourceRow = null;
                            for(CellEvaluationContext cell : rowCells.values()) {
                                if(cell != null) {
                                    try {
                                        // Cells that were pasted over themselves stay in place
                                        if(cutSheet.getWorkbook().indexOfSheet(cutSheet) == sheetIndex && destination.containsCell(cell.getRowIndex(), cell.getColumnIndex())) {
                                            continue;
                                        }

                                        // storeCopy grouped the cells by row, so every cell in one
                                        // inner map shares a row, and the row is looked up once
                                        // per map.
                                        if(sourceRow == null) {
                                            sourceRow = cutSheet.getRow(cell.getRowIndex());
                                        }

                                        if(sourceRow != null) {
                                            CellEvaluationContext original = sourceRow.getCell(cell.getColumnIndex());
                                            if(original != null) {
                                                sourceRow.removeCell(original);
                                            }
                                        }
                                    } catch(Exception e) {
                                        e.getMessage();
                                    }
                                }
                            }
                        }

                        // Neighbours of the source area are cleared cell by cell. Left loses
                        // its right border, right its left border, above its bottom border, below
                        // its top border. This runs only when cells were copied.
                        int firstRow = sourceRange.getFirstRow();
                        int firstCol = sourceRange.getFirstCol();
                        int lastRow = sourceRange.getLastRow();
                        int lastCol = sourceRange.getLastCol();
                        for(int rowIndex = firstRow; rowIndex <= lastRow; ++rowIndex) {
                            ChartRow sourceRow = cutSheet.getRow(rowIndex);
                            if(sourceRow != null) {
                                if(firstCol > 0) {
                                    CellEvaluationContext left = sourceRow.getCell(firstCol - 1);
                                    if(left != null && left.getCellStyle() != null) {
                                        CellStyle style = left.getCellStyle();
                                        CellStyle cleared = cutSheet.getWorkbook().createCellStyle(style);
                                        cleared.copyStyleFrom(style);
                                        cleared.setBorderRight((short)0);
                                        cleared.setRightBorderColor(0, 0, 0, 0);
                                        // Neighbour cells here receive their new index through
                                        // setFormatIndex, while paste uses setColumnIndex for its
                                        // neighbours.
                                        left.setFormatIndex(cutSheet.getWorkbook().getCellStyleIndex(cleared));
                                    }
                                }

                                CellEvaluationContext right = sourceRow.getCell(lastCol + 1);
                                if(right != null && right.getCellStyle() != null) {
                                    CellStyle style = right.getCellStyle();
                                    CellStyle cleared = cutSheet.getWorkbook().createCellStyle(style);
                                    cleared.copyStyleFrom(style);
                                    cleared.setBorderLeft((short)0);
                                    cleared.setLeftBorderColor(0, 0, 0, 0);
                                    right.setFormatIndex(cutSheet.getWorkbook().getCellStyleIndex(cleared));
                                }
                            }
                        }

                        for(int columnIndex = firstCol; columnIndex <= lastCol; ++columnIndex) {
                            if(firstRow > 0) {
                                ChartRow above = cutSheet.getRow(firstRow - 1);
                                if(above != null) {
                                    CellEvaluationContext cell = above.getCell(columnIndex);
                                    if(cell != null && cell.getCellStyle() != null) {
                                        CellStyle style = cell.getCellStyle();
                                        CellStyle cleared = cutSheet.getWorkbook().createCellStyle(style);
                                        cleared.copyStyleFrom(style);
                                        cleared.setBorderBottom((short)0);
                                        cleared.setBottomBorderColor(0, 0, 0, 0);
                                        cell.setFormatIndex(cutSheet.getWorkbook().getCellStyleIndex(cleared));
                                    }
                                }
                            }

                            ChartRow below = cutSheet.getRow(lastRow + 1);
                            if(below != null) {
                                CellEvaluationContext cell = below.getCell(columnIndex);
                                if(cell != null && cell.getCellStyle() != null) {
                                    CellStyle style = cell.getCellStyle();
                                    CellStyle cleared = cutSheet.getWorkbook().createCellStyle(style);
                                    cleared.copyStyleFrom(style);
                                    cleared.setBorderTop((short)0);
                                    cleared.setTopBorderColor(0, 0, 0, 0);
                                    cell.setFormatIndex(cutSheet.getWorkbook().getCellStyleIndex(cleared));
                                }
                            }
                        }
                    }
                    break;
                }
                case 1:
                default:
                    break;
            }

            // Resetting here empties the clipboard, so a cut can be pasted only once.
            this.reset();
        }

        // Cleared after every paste. For a plain copy the clipboard itself stays filled and can be
        // pasted again.
        this.dirty = false;
        UndoRedoContainer.getInstance();
        UndoRedoContainer.doNothing();
        // Called after all writes above, including the cut cleanup.
        controller.clearCellCache();
        // After a cut this is read once reset() has cleared the clipboard, so listeners get
        // whatever region clearClipboard leaves.
        CellRange3 movedRange = this.state.getInstance().region;
        if(this.listeners != null) {
            for(RangeSelectionListener listener : this.listeners) {
                // Listeners receive the stored region together with the target, which was
                // normalized at the start of paste.
                listener.onRangeMoved(movedRange, target);
            }
        }

    }

    /**
     * True between a copy or cut and the next paste or reset.
     */
    public final boolean isDirty() {
        return this.dirty;
    }

    /**
     * True only after cut, until storeCopy, reset or a paste clears it.
     */
    public final boolean isCut() {
        return this.cutPending;
    }
}
