/*
 * Carries out edits on the table that holds the cursor, or the active end of a text selection:
 * adding and deleting rows and columns, clearing or reshaping selected cells, resizing, restyling,
 * merging and removing the whole table. Most methods find the table through getTablePosition,
 * deactivate the text selection and reset the table selection manager first. Each method that
 * edits opens an undo transaction on the table position before its MVBaseEditor call, then sets
 * the cursor and reselects cells in the resulting table. Whether the table selection was active is
 * read before the reset, so refreshHandles runs afterwards only in that case. Sizes shown to the
 * user go through toDisplayUnits, with -1 meaning the selected sizes differ.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.editors.TableSelection;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;

public class TableEditController {

    private static final AbstractLogger LOG = AbstractLogger.getInstanceForClass(TableEditController.class);
    private PageControl pageControl;
    private TextCursorController positionSource;
    private TextSelectionHandler selectionState;
    private TableSelectionManager editor;
    private BaseTableEditor scrollState;

    /**
     * Takes the cursor controller, text selection handler, table selection manager and table
     * editor from pageControl once; if pageControl later hands out other objects, these fields do
     * not follow.
     */
    public TableEditController(PageControl pageControl) {
        this.pageControl = pageControl;
        positionSource = pageControl.getCursorController();
        selectionState = pageControl.getTextSelectionHandler();
        editor = pageControl.getTableSelectionManager();
        scrollState = pageControl.getTableEditor();
    }
    
    /**
     * Keeps -1 as the marker for differing sizes; any other value goes through IoUtils.toUnits and
     * is rounded to one decimal, e.g. a converted 2.54 gives 25.4, rounded to 25, then 2.5.
     */
    private static final double toDisplayUnits(int value) {        
        return value != -1 ? (Math.round(IoUtils.toUnits((float)value)*10.0) / 10.0) : -1.0;
    }
    
    // Common cell width of the selected cells, or -1 when the widths differ.
    private int findUniformWidth() {
        final XTable table = TextPositionNode.getTable(getTablePosition(), pageControl.getQuickword().getDocument());
        final TableSelection current = pageControl.getTableSelectionManager().selection;

        // The reference width is that of the first selected cell in the start row; the start and
        // end grid columns are turned into cell indexes for each row separately.
        int width = table.getCellWidth(current.getStartRow(), table.getColumnIndexAt(current.getStartGrid(), current.getStartRow()));
        for (int row = current.getStartRow(); row <= current.getEndRow(); row++) {
            int col = table.getColumnIndexAt(current.getStartGrid(), row);
            final int endCol = table.getColumnIndexAt(current.getEndGrid(), row);
            for (; col <= endCol; col++) {
                int cellWidth = table.getCellWidth(row, col);
                // A difference of 1 is tolerated, so widths 2000 and 2001 count as equal and 2000
                // is returned, while 2000 against 2002 gives -1.
                if (Math.abs(cellWidth - width) > 1) return -1;                
            }
        }
        return width;       
    }
    
    // Common row height of the selected rows, or -1 when the heights differ.
    private int findUniformColumn() {
        final TableSelection current = pageControl.getTableSelectionManager().selection;
        final XTable table = TextPositionNode.getTable(getTablePosition(), pageControl.getQuickword().getDocument());
        // Heights are compared exactly, unlike the width check: 300 against 301 already gives -1.
        int height = table.getRowHeight(current.getStartRow());
        for (int i = current.getStartRow() + 1; i <= current.getEndRow(); i++) {
            if (table.getRowHeight(i) != height) {
                height = -1;
                break;
            }
        }
        return height;
    }
    
    public final double getSelectedColumnWidth() {
        return toDisplayUnits(findUniformWidth());
    }
    
    public final TextPosition getTablePosition() {       
        TextPosition position;
        // An active text selection takes precedence over the cursor, so its active end decides
        // which table is edited.
        if (selectionState.isActive()) {
            position = selectionState.getActiveEnd();
        } else {
            position = positionSource.getCursorPosition();
        }                
        // Null when isNested() is false. The public methods below use the result without a check, so
        // they rely on isNested() holding for the cursor or the active end.
        return position.isNested() ? position : null;
    }
    
    public final void removeTable() {
        if (selectionState.isActive()) {
            selectionState.deactivate();
        }
        editor.reset();
        
        TextPosition position     = getTablePosition();
        // The cursor goes to newInnerParentPosition after removal. The loop wraps levels getLevelCount()-3
        // down to 0 around a level built from getItemIdx(getLevelCount()-2).
        TextPosition outerParentPosition = position.truncate(position.getLevelCount() - 1);
        TextPosition newInnerParentPosition = new TextPosition(position.getItemIdx(position.getLevelCount() - 2), 0);
        // With 2 levels the loop does not run, and the target is just TextPosition(getItemIdx(0),
        // 0); with 3 levels it is wrapped once with level 0's item, row and cell indexes.
        for (int index = position.getLevelCount() - 3; index >= 0; index--) {
            newInnerParentPosition = new TextPosition(position.getItemIdx(index), position.getRowIdx(index), position.getCellIdx(index), newInnerParentPosition);
        }
        // The transaction is opened on the old position, while the table still exists.
        Quickword.getUndoRedoManager().openTransaction(position);
        MVBaseEditor.removeTable(outerParentPosition, newInnerParentPosition);
        positionSource.setCursorPosition(newInnerParentPosition);
        pageControl.getTableEditor().scrollToCursor();
    }
    
    public final void setColumnWidth(double targetWidth) {
        if (selectionState.isActive()) {
            selectionState.deactivate();
        }
        TextPosition position = getTablePosition();
        XTable  table     = TextPositionNode.getTable(getTablePosition(), pageControl.getQuickword().getDocument());
        TableSelection current   = pageControl.getTableSelectionManager().selection;
        // The corners are captured before any resize, so that the same cell range can be rebuilt
        // afterwards with TableSelection.fromPositions.
        TextPosition prevTopLeft = current.getTopLeftPosition(table);
        TextPosition prevBottomRight = current.getBottomRightPosition(table);

        Quickword.getUndoRedoManager().openTransaction(position);
        int currentWidth = findUniformWidth();
        // The width typed, in cm, is the one the selected cells get (in twips, at least 250), also
        // when their widths differ; a width typed as the field shows it changes nothing.
        if (targetWidth != toDisplayUnits(currentWidth) && (currentWidth != -1 || TableSelection.isValid(current, table)))
            MVBaseEditor.resizeSelectedColumns(table, current, IoUtils.cmToTwips((float) targetWidth), position);
        // These steps run whether or not a resize happened, so the saved range is always reapplied
        // after the handles are cleared.
        TableSelection newSel = TableSelection.fromPositions(prevTopLeft, prevBottomRight, table);
        pageControl.getTableEditor().scrollToCursor();
        pageControl.getTableSelectionManager().handles.clear();
        pageControl.getTableSelectionManager().updateSelection(null, newSel);
    }
    
    public final void insertRows(TableSelection selection, boolean after) {
        if (selectionState.isActive()) {
            selectionState.deactivate();
        }
        // Read before reset; refreshHandles at the end runs only when this was true.
        boolean wasActive = editor.isActive();
        editor.reset();
        
        TextPosition pos = getTablePosition();
        
        int row = 0;       
        // Rows are copied after the last selected row or before the first; e.g. with rows 2..4
        // selected and after set, row is 4 and rowsCount is 3.
        if (after) {
            row = selection.getEndRow();
        } else {
            row = selection.getStartRow();
        }
        int rowsCount = selection.getEndRow() - selection.getStartRow() + 1;
        XTable table = TextPositionNode.getTable(pos, this.pageControl.getQuickword().getDocument());

        Quickword.getUndoRedoManager().openTransaction(pos);
        
            XTable modifiedTable = MVBaseEditor.duplicateRows(table, row, rowsCount, after, pos);
            if (after) {
                // With after, the new rows are taken to start one past the old end row, e.g. 5
                // when the end row is 4; otherwise they start at the old start row.
                row++;
            }
            // These defaults, the last grid column and 0, stay in place only when the row has no
            // cells, since both scans below overwrite them on their first pass.
            int endCell = modifiedTable.getGridColWidths().size() - 1;
            int startCell =  0;
            // Scans from the left and stops at the first cell where isMergedCell fails or isRestartCell holds. If
            // no cell stops it, the last cell scanned is used.
            for (int i = 0; i < modifiedTable.getRows().get(row).getCells().size(); i++) {                
                startCell = modifiedTable.getCellGridStart(row, i);
                if (!modifiedTable.isMergedCell(row, i) || modifiedTable.isRestartCell(row, i)) {
                    break;
                }
            }
            // The mirror scan from the right stops on the same check; endCell is the grid start of
            // the cell it stops on, not that cell's last grid column.
            for (int i = modifiedTable.getRows().get(row).getCells().size() - 1; i >= 0 ; i--) {
                endCell = modifiedTable.getCellGridStart(row, i);
                if (!modifiedTable.isMergedCell(row, i) || modifiedTable.isRestartCell(row, i)) {
                    break;
                }
            }
            // Covers rowsCount rows from row, e.g. rows 5..7 for three copied rows, over grid
            // columns startCell..endCell.
            TableSelection newSel = new TableSelection(pos, row, row + rowsCount - 1, startCell, endCell);
            TextPosition posTopLeft = newSel.getTopLeftPosition(modifiedTable);
            positionSource.setCursorPosition(posTopLeft);
            // selectAt runs on the top-left cell before updateSelection applies the full new
            // range.
            editor.selectAt(posTopLeft);
            if (wasActive) {
                editor.refreshHandles();
            }
            editor.updateSelection(null, newSel);                        
    }
    
    public final void applyTableStyle(String styleId) {       
        TextPosition position = this.getTablePosition();
        XTable tableNode = TextPositionNode.getTable(position, Quickword.getInstance().getDocument());
        // Changes go to a clone, which updateTableProperties later applies inside the open
        // transaction.
        XTableProperties tProperties = (XTableProperties) tableNode.getTableProperties().clone();
        tProperties.onStringChanged(styleId);
        //set default values in accordance to new style
        tProperties.resetTableLook();
        // Fresh arrays of 6 border and 4 margin entries, all null, replace the table's own
        // settings in the clone.
        tProperties.setTblBorders(new BorderProperties[6]);
        tProperties.setCellMargins(new TypedWidth[4]);

        Quickword.getUndoRedoManager().openTransaction(position);
        // The style is ensured before the properties that name styleId are applied.
        QWDrawUtils.ensureTableStyle(styleId);
        MVBaseEditor.updateTableProperties(position, tProperties);
        tableNode.getTableProperties().setTblBordersAll(new BorderProperties[6]);
        ArrayList<XTableRow> rows = tableNode.getRows();
        // Every cell in every row gets a copy of its properties with margins, borders and shading
        // emptied, applied with row index i and cell index j.
        for (int i = 0; i < rows.size(); i++) {
            XTableRow tRow = rows.get(i);
            ArrayList<XTableCell> cells = tRow.getCells();
            for (int j = 0; j < cells.size(); j++) {
                XTableCell cell = cells.get(j);
                TableCellProperties cProperties = cell.getProperties().copy();
                cProperties.setCellMargins(new TypedWidth[4]);
                cProperties.setCellBorders(new BorderProperties[6]);
                cProperties.setShading((Shading) null);
                MVBaseEditor.updateCellProperties(tableNode, position, i, j, cProperties);
            }
        }
        // Redraws the view after the style and cell changes.
        pageControl.postInvalidate();
    }
    
    public final void removeSelectedCells(boolean modifyTable) {
        TextPosition position = getTablePosition();
        XTable table = TextPositionNode.getTable(position, this.pageControl.getQuickword().getDocument());
        TableSelection current = editor.selection;
        // A selection covering the whole table removes the table instead; removeTable does its own
        // deactivation and reset.
        if (TableSelection.isWholeTable(current, table)) {
            removeTable();
            return;
        }

        if (selectionState.isActive()) {
            selectionState.deactivate();
        }
        boolean active = editor.isActive();
        editor.reset();

        Quickword.getUndoRedoManager().openTransaction(position);
        // True chooses normalizeSelectionSpans; false chooses clearSelectedCells, and the cursor
        // then goes to the old top-left cell of the original table.
        XTable newTable = modifyTable ? MVBaseEditor.normalizeSelectionSpans(table, current, position) : MVBaseEditor.clearSelectedCells(table, current, position);
        TextPosition newCursorPosition;
        if (modifyTable) {
            // Clamped to the last row of the result: start row 5 with 4 rows left gives row 3.
            int startRow = Math.min(newTable.getRowCount() - 1, current.getStartRow());
            int startCell = newTable.getColumnIndexAt(current.getStartGrid(), startRow);
            // Moves up one row at a time while isMergedCell holds and isRestartCell does not, so the cursor lands
            // in the row where that check first fails.
            for (; newTable.isMergedCell(startRow, startCell) && !newTable.isRestartCell(startRow, startCell); startCell = newTable.getColumnIndexAt(current.getStartGrid(), startRow)) {
                startRow--;
                startCell = newTable.getColumnIndexAt(current.getStartGrid(), startRow);
            }
            // The cursor lands on the first paragraph of that cell: a cell position is built from
            // the table position, then the item index of its last level is set to that paragraph.
            int startIdx = newTable.getFirstParagraphIndex(startRow, startCell);
            TextPosition cellPosition = TextPosition.withParentRowAndCell(position, startRow, startCell);
            newCursorPosition = TextPosition.withItemIdx(cellPosition, cellPosition.getLevelCount() - 1, startIdx);
        } else {
            newCursorPosition = current.getTopLeftPosition(table);
        }
        positionSource.setCursorPosition(newCursorPosition);
        editor.selectAt(newCursorPosition);
        if (active) {
            editor.refreshHandles();
        }
    }
    
    public final void insertColumns(boolean after, TableSelection selection) {
        if (selectionState.isActive()) {
            selectionState.deactivate();
        }
        TextPosition position = getTablePosition();        
        XTable table = TextPositionNode.getTable(position, this.pageControl.getQuickword().getDocument());

        // The column count comes from the cells of row 0, and both the start cell and the count
        // come from how row 0 maps the selected grid range.
        int currentTableSize = table.getRows().get(0).getCells().size();        
        int startCell = table.getColumnIndexAt(after ? selection.getEndGrid() : selection.getStartGrid(), 0);
        // Example: grid columns that map to cells 1 and 3 in row 0 give a count of 3.
        int count = table.getColumnIndexAt(selection.getEndGrid(), 0) - table.getColumnIndexAt(selection.getStartGrid(), 0) + 1;
        
        // An insert that would take row 0 past 63 cells returns before the table selection is
        // reset or a transaction opened: 60 cells plus 4 returns here.
        if (currentTableSize + count > 63) return;     
        
        boolean active = editor.isActive();
        editor.reset();

        Quickword.getUndoRedoManager().openTransaction(position);
        XTable newTable = MVBaseEditor.duplicateColumns(table, startCell, after, count, position);         
        // The new range starts at the first copied cell and ends at the last grid column of the
        // final copy, element 1 of getCellSpan; e.g. after with startCell 2 and count 2 spans
        // copies 3..4, before spans cells 2..3.
        int start =  newTable.getCellGridStart(0, after ? startCell + 1 : startCell);
        int end =  newTable.getCellSpan(0, after ? startCell + count : startCell + count - 1)[1];
        
        // Selects every row, from 0 to the last, over those grid columns.
        TableSelection newSelection = new TableSelection(position, 0, newTable.getRowCount() - 1, start, end);
        TextPosition newCursorPosition = newSelection.getTopLeftPosition(newTable);
        positionSource.setCursorPosition(newCursorPosition);
        editor.selectAt(newCursorPosition);
        if (active) {
            editor.refreshHandles();
        }
        editor.updateSelection(null, newSelection);                       
    }
    
    public final double getSelectedRowHeight() { 
        return toDisplayUnits(findUniformColumn());
    }
    
    public final void deleteRows() {
        TextPosition position = getTablePosition();
        XTable table = TextPositionNode.getTable(position, this.pageControl.getQuickword().getDocument());
        int startRow = editor.selection.getStartRow();
        int endRow = editor.selection.getEndRow();
        // Selecting row 0 through the last row removes the table instead.
        if (startRow == 0 && endRow == table.getRowCount() - 1) {
            removeTable();
            return;
        }
        if (selectionState.isActive()) {
            selectionState.deactivate();
        }
        boolean active = editor.isActive();
        editor.reset();

        Quickword.getUndoRedoManager().openTransaction(position);
        XTable newTable = MVBaseEditor.deleteRows(table, position, startRow, endRow);
        // The cursor goes to the row now at startRow, or to the new last row when the deleted rows
        // were at the end: deleting rows 3..4 of 5 leaves 3 rows, so row 2.
        TextPosition newCursorPosition = TextPositionNode.rowPosition(newTable, position, Math.min(startRow, newTable.getRowCount() - 1));
        positionSource.setCursorPosition(newCursorPosition);
        editor.selectAt(newCursorPosition);
        if (active) {
            editor.refreshHandles();
        }

    }

    public final void setRowHeight(double targetHeight) {
        if (selectionState.isActive()) {
            selectionState.deactivate();
        }
        TextPosition position = getTablePosition();
        XTable table = TextPositionNode.getTable(position, this.pageControl.getQuickword().getDocument());
        TableSelection current = pageControl.getTableSelectionManager().selection;

        Quickword.getUndoRedoManager().openTransaction(position);
        // With differing heights this is -1, shown as -1.0, so any typed height is applied; unlike
        // widths, no isValid check is made.
        int commonHeight = findUniformColumn();
        // Same rule as widths: the height typed, in cm, is the selected rows' height (at least 250
        // twips), and one typed as the field shows it changes nothing.
        if (targetHeight != toDisplayUnits(commonHeight)) {
            MVBaseEditor.clearSelectedRowsHeightCheck(table, current, Math.max(250, IoUtils.cmToTwips((float) targetHeight)), position);
        }
        // Unlike setColumnWidth, the selection is not rebuilt here; only the handles are cleared
        // and the view redrawn.
        pageControl.getTableEditor().scrollToCursor();
        pageControl.getTableSelectionManager().handles.clear();
        pageControl.postInvalidate();
    }
    
    public final void deleteColumns() {
        TextPosition position = getTablePosition();
        XTable table = TextPositionNode.getTable(position, this.pageControl.getQuickword().getDocument());
        if (selectionState.isActive()) {
            selectionState.deactivate();
        }
        TableSelection current = editor.selection;
        // Columns are judged on row 0 only; a range from cell 0 to the last cell of row 0 removes
        // the table.
        int startColumn = table.getColumnIndexAt(current.getStartGrid(), 0);
        int endColumn = table.getColumnIndexAt(current.getEndGrid(), 0);
        if (startColumn == 0 && endColumn == table.getCellCountInRow(0) - 1) {
            removeTable();
            return;
        }
        boolean active = editor.isActive();
        editor.reset();

        Quickword.getUndoRedoManager().openTransaction(position);
        // The call gets a selection widened to every row over the same grid columns, not the
        // user's row range.
        XTable newTable = MVBaseEditor.normalizeSelectionSpans(
                table,
                new TableSelection(position, 0, table.getRows().size() - 1, current.getStartGrid(), current.getEndGrid()),
                position);

        // Afterwards a single cell is selected: row 0, at the grid start of the cell now at
        // startColumn.
        int start =  newTable.getCellGridStart(0, startColumn);
        int end = start;
        TableSelection newSelection = new TableSelection(position, 0, 0, start, end);
        TextPosition newCursorPosition = newSelection.getTopLeftPosition(newTable);
        positionSource.setCursorPosition(newCursorPosition);
        editor.selectAt(newCursorPosition);
        if (active) {
            editor.refreshHandles();
        }        
    }
    
    public final void autoFitColumns() {
        // Unlike the other edits, the table is found from the cursor position directly, not
        // through getTablePosition.
        TextPosition position = positionSource.getCursorPosition();
        XTable table = TextPositionNode.getTable(position, this.pageControl.getQuickword().getDocument());

        TableSelection current = editor.selection;
        // An invalid selection ends the call before anything is deactivated or reset.
        if (!TableSelection.isValid(current, table)) {
            return;
        }

        if (selectionState.isActive()) {
            selectionState.deactivate();
        }
        boolean active = editor.isActive();
        editor.reset();

        // The layout height is measured before the merge, so a loss of height can be made up
        // below.
        float tableHeightBefore = TextPositionNode.getTableBlock(position, this.pageControl.getDrawDelegate(), this.pageControl.getQuickword().getDocument()).getHeight();
        Quickword.getUndoRedoManager().openTransaction(position);
        XTable newTable = MVBaseEditor.mergeSelectedCells(table, current, position);
        TableLayout2 tableLayout = TextPositionNode.getTableBlock(position, this.pageControl.getDrawDelegate(), this.pageControl.getQuickword().getDocument());
        float height = tableLayout.getHeight();
        // Only a loss of more than 1 applies: the last selected row, clamped to the new row count,
        // gets the int of 20 times (loss plus its layout height), divided by the table width; e.g.
        // loss 10, row 30, width 100 gives 800 / 100 = 8.
        if (tableHeightBefore - height > 1.0F) {
            int endRow = Math.min(newTable.getRowCount() - 1, current.getEndRow());
            MVBaseEditor.setRowHeight(newTable, position, endRow, 
                    (int)((int)(20F * (tableHeightBefore - height + tableLayout.getRowHeight(endRow))) / tableLayout.getTableWidth()));
        }
        position = current.getTopLeftPosition(newTable);
        // The new selection is rebuilt with fromCell from the old range's top-left position in the
        // new table.
        TableSelection newSelection = TableSelection.fromCell(position, newTable);

        positionSource.setCursorPosition(position);
        editor.selectAt(position);
        if (active) {
            editor.refreshHandles();
        }
        editor.updateSelection(null, newSelection);       
    }
}
