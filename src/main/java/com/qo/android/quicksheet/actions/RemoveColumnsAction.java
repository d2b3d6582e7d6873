/*
 * Deletes a block of columns from one sheet as an undoable action, and puts them back on undo.
 * execute first records what the removal destroys: each column's width, style border index and
 * cells (taking the cells out of their rows), the merged ranges touching the block, overlapping
 * XLSX hyperlinks, and chart labels and borders. It then runs RemoveColumnsTask and posts a finish
 * runnable to the UI. undo gives those records to AddColumnsTask, repairs merged ranges,
 * hyperlinks and chart data, and returns the active cell to the anchor captured at construction.
 * Only the sheet index and selection go into JSON, so undo relies on an earlier execute on the
 * same object.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.charts.ChartSaveRestoreAction;
import com.qo.android.quicksheet.actions.tasks.AddColumnsTask;
import com.qo.android.quicksheet.actions.tasks.RemoveColumnsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.util.SpreadSheetFormat.SSFormat;
import org.apache.poi.xssf.usermodel.XPOIHyperLink;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellEvaluationContext;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ContextHolder;
import unnamed.DefaultSpreadsheetFormat;
import unnamed.NamedEntry;
import unnamed.RemoveColumnsFinishRunnable;
import unnamed.RemoveColumnsUndoTask;
import unnamed.UndoableAction;

public class RemoveColumnsAction implements UndoableAction
{
    private ActionsFactory actionsFactory;
    /**
     * Range built from the caller's range. execute reads its first and last column, and undo
     * reapplies it as the selection.
     */
    private CellRange3 selection;
    private int sheetIndex;
    /**
     * Cells taken out of the sheet by execute, keyed by row, column and sheet index. This map is
     * replaced on every execute.
     */
    private HashMap<CellPosition3, CellEvaluationContext> removedCells;
    /**
     * Width of each removed column, keyed by column index.
     */
    private HashMap<Integer, Integer> columnWidths;
    /**
     * Border index of each removed column that had a style. Columns without a style have no entry.
     */
    private HashMap<Integer, Integer> columnStyles;
    private ChartSaveRestoreAction chartSaveRestore;
    /**
     * Merged ranges whose first or last column fell inside the removed block when execute ran.
     */
    private List<CellRange3> affectedRanges;
    /**
     * Set through setCellTexts and passed as-is to AddColumnsTask on undo. It is null if never
     * set.
     */
    private HashMap<CellPosition3, String> cellTexts;
    /**
     * First data cell of the sheet, taken when the three-argument constructor runs. It stays null
     * after the no-argument constructor, and undo then skips restoring the active cell.
     */
    private CellPosition3 anchorCell;
    /**
     * Copies of hyperlinks overlapping the block. The field is assigned only when the default
     * format is XLSX.
     */
    private List<NamedEntry> hyperlinks;
    /**
     * Read by isDone. execute and undo reset it to false before their work. It is left out of Java
     * serialization.
     */
    public transient boolean executed;

    /**
     * Used when the action is rebuilt from JSON. selection and anchorCell stay null until fromJson
     * supplies the selection.
     */
    public RemoveColumnsAction()
    {
        actionsFactory = ActionsFactory.getInstance();
        chartSaveRestore = new ChartSaveRestoreAction(actionsFactory);
    }

    public RemoveColumnsAction(ActionsFactory actionsFactory, CellRange3 selection, int sheetIndex)
    {
        this.actionsFactory = actionsFactory;
        this.selection = new CellRange3(selection);
        this.sheetIndex = sheetIndex;
        chartSaveRestore = new ChartSaveRestoreAction(actionsFactory);
        // Captured before anything is removed, because undo needs the position from before the
        // change.
        anchorCell = actionsFactory.getSelection().getFirstDataCell(sheetIndex);
    }

    // remember copies of the hyperlinks on this sheet that overlap the removed columns
    private void collectHyperlinks(int startColumn, int endColumn)
    {
        if (DefaultSpreadsheetFormat.DEFAULT_FORMAT.format == SSFormat.XLSX)
        {
            ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
            hyperlinks = new ArrayList<NamedEntry>();
            // This local list shadows the field: the loop reads the shared context list and
            // appends to this.hyperlinks.
            List<NamedEntry> hyperlinks = ContextHolder.getInstance().hyperlinks;
            for (NamedEntry uiHyperlink : hyperlinks)
            {
                // Keeps links on this sheet, matched by relationship id, that overlap the block.
                // For example, removing columns 2..4 keeps a link with getOffset() <= 5 and
                // getLength() >= 3.
                if (((XPOIHyperLink) uiHyperlink).getSheetRelId().equals((((XPOISheet) sheet).getSheetId().getRelId())))
                    if (uiHyperlink.getOffset() <= endColumn + 1 && uiHyperlink.getLength() >= startColumn + 1)
                        this.hyperlinks.add(((XPOIHyperLink) uiHyperlink).copy());
            }
        }
    }

    /**
     * Stores the border index of each styled column in the inclusive range. columnStyles must be
     * allocated first, as execute does.
     */
    private void saveColumnStyles(int startCol, int endCol, ChartSheetModel sheet)
    {
        for (int i = startCol; i <= endCol; i++)
        {
            CellStyle style = sheet.getColumnStyle(i);
            if (style != null)
                columnStyles.put(Integer.valueOf(i), Integer.valueOf(style.getBorderIndex()));
        }
    }

    /**
     * Walks rows 0 to the last row number and skips missing rows. Each existing cell in the column
     * is saved under its row, column and sheet position, then removed from its row. The cell
     * object itself is kept, so undo can reinsert it.
     */
    private void saveColumnCells(ChartSheetModel sheet, int columnIndex)
    {
        int lastRow = sheet.getLastRowNum();
        for (int i = 0; i <= lastRow; i++)
        {
            ChartRow currentRow = sheet.getRow(i);
            if (currentRow != null)
            {
                CellEvaluationContext cellCtx = currentRow.getCell(columnIndex);
                if (cellCtx != null)
                {
                    // Stored before removeCell, so the object stays reachable for undo.
                    removedCells.put(new CellPosition3(i, columnIndex, sheetIndex), cellCtx);
                    currentRow.removeCell(cellCtx);
                }
            }
        }
    }

    /**
     * Selects merged ranges whose first or last column lies in start+1..end+1. Removing columns
     * 2..4 tests bounds 3..5: a range starting at column 4 is kept, while one spanning 1..7 has
     * neither end inside and is skipped.
     */
    private void collectAffectedRanges(int startColumn, int endColumn)
    {
        affectedRanges = new ArrayList<CellRange3>();
        List<CellRange3> mergeRanges = actionsFactory.getSelection().getMergeRanges(sheetIndex);

        for (CellRange3 range : mergeRanges)
        {
            if ((range.getFirstCol() >= startColumn + 1 && range.getFirstCol() <= endColumn + 1)
                    || (range.getLastCol() >= startColumn + 1 && range.getLastCol() <= endColumn + 1))
                affectedRanges.add(range);
        }
    }

    /**
     * Writes the class name as actionId, plus the sheet index and the four selection bounds. The
     * recorded cells, widths and styles are not serialized.
     */
    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject jo = new JSONObject();
        jo.put("actionId", this.getClass().getCanonicalName());
        jo.put("sheetIndex", sheetIndex);
        jo.put("firstrow", selection.getFirstRow());
        jo.put("firstcol", selection.getFirstCol());
        jo.put("lastrow", selection.getLastRow());
        jo.put("lastcol", selection.getLastCol());

        return jo;
    }

    public final void setCellTexts(HashMap<CellPosition3, String> cellTexts)
    {
        this.cellTexts = cellTexts;
    }

    /**
     * The sheet index is read before the selection is built, because the new range takes it. A
     * missing bound falls back to 0, and a missing sheetIndex keeps the field's current value.
     */
    @Override
    public final void fromJson(JSONObject jo) throws JSONException
    {
        if (jo != null)
        {
            if (jo.has("sheetIndex"))
                this.sheetIndex = jo.getInt("sheetIndex");

            int firstRow = 0;
            if (jo.has("firstrow"))
                firstRow = jo.getInt("firstrow");

            int firstCol = 0;
            if (jo.has("firstcol"))
                firstCol = jo.getInt("firstcol");

            int lastRow = 0;
            if (jo.has("lastrow"))
                lastRow = jo.getInt("lastrow");

            int lastCol = 0;
            if (jo.has("lastcol"))
                lastCol = jo.getInt("lastcol");

            selection = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
        }
    }

    @Override
    public final boolean execute()
    {
        // With selection disabled, nothing happens, yet true is still returned.
        if (actionsFactory.getSelection().enabled)
        {
            executed = false;
            // Fresh maps replace anything recorded by an earlier execute.
            removedCells = new HashMap<CellPosition3, CellEvaluationContext>();
            columnStyles = new HashMap<Integer, Integer>();
            columnWidths = new HashMap<Integer, Integer>();

            int firstColumn = selection.getFirstCol();
            int lastColumn = selection.getLastCol();

            ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
            // With no sheet, widths, cells and styles are skipped, but merged ranges, hyperlinks
            // and chart data are still collected.
            if (sheet != null)
            {
                for (int i = firstColumn; i <= lastColumn; i++)
                {
                    // Width is recorded before saveColumnCells empties the column.
                    columnWidths.put(i, sheet.getColumnWidth(i));
                    // save all cells in this column
                    saveColumnCells(sheet, i);
                }

                saveColumnStyles(firstColumn, lastColumn, sheet);
            }

            collectAffectedRanges(firstColumn, lastColumn);
            collectHyperlinks(firstColumn, lastColumn);
            // Chart labels and borders are saved for the full height of the removed columns, from
            // row 0 to CellRange3.maxRow.
            chartSaveRestore.saveLabels(new CellRange3(0, firstColumn, CellRange3.maxRow, lastColumn, sheetIndex));
            chartSaveRestore.saveBorders(new CellRange3(0, firstColumn, CellRange3.maxRow, lastColumn, sheetIndex));

            // prepare the task
            RemoveColumnsTask removeColumnsTask = new RemoveColumnsTask(actionsFactory, selection, sheetIndex, this);
            // runTask completes here, before the finish runnable, which receives both this action
            // and the task, is posted to the UI.
            removeColumnsTask.runTask();

            actionsFactory.getContext().runOnUi(new RemoveColumnsFinishRunnable(this, removeColumnsTask));

            // Grid refresh is requested after the finish runnable has been posted.
            actionsFactory.getContext().getSheetGrid().refresh();
        }

        return true;
    }

    @Override
    public final boolean undo()
    {
        // Same guard as execute: when selection is disabled, undo does nothing and still returns
        // true.
        if (actionsFactory.getSelection().enabled)
        {
            executed = false;
            // The saved selection is applied before AddColumnsTask runs.
            actionsFactory.getSelection().setSelection(selection);
            // Passes the maps filled by execute, so undo without an earlier execute on this object
            // has nothing to restore.
            AddColumnsTask undoTask = new AddColumnsTask(actionsFactory, selection, sheetIndex, removedCells, columnWidths, columnStyles,
                    false, cellTexts);
            undoTask.runTask();

            // invalidate cell cache
            actionsFactory.getSelection().clearCellCache();

            // Merged ranges are read only after the columns have been reinserted and the cache
            // cleared.
            List<CellRange3> rangesCurrent = actionsFactory.getSelection().getMergeRanges(sheetIndex);
            // restore merged ranges
            for (CellRange3 affectedRange : affectedRanges)
            {
                // A saved range that is still present needs no work. Otherwise, the first current
                // range it contains is removed, and the saved range is then merged again.
                if (!rangesCurrent.contains(affectedRange))
                {
                    for (CellRange3 createdRange : rangesCurrent)
                    {
                        if (affectedRange.containsRange(createdRange))
                        {
                            // Every bound is lowered by one before removeMergeRange and
                            // updateMergeRange, matching the +1 that collectAffectedRanges used
                            // when comparing columns. A current range starting at column 4 is
                            // passed as 3.
                            CellRange3 realRange = new CellRange3(createdRange.getFirstRow() - 1, createdRange.getFirstCol() - 1, createdRange.getLastRow() - 1, createdRange.getLastCol() - 1,
                                    createdRange.getSheetIndex());
                            actionsFactory.getSelection().removeMergeRange(realRange, sheetIndex);
                            break;
                        }
                    }

                    CellRange3 realRange = new CellRange3(affectedRange.getFirstRow() - 1, affectedRange.getFirstCol() - 1, affectedRange.getLastRow() - 1, affectedRange.getLastCol() - 1, affectedRange.getSheetIndex());
                    actionsFactory.getSelection().updateMergeRange(realRange, sheetIndex);
                }
            }

            // restore hyperlinks
            if (DefaultSpreadsheetFormat.DEFAULT_FORMAT.format == SSFormat.XLSX)
            {
                ContextHolder holder = ContextHolder.getInstance();
                // Each saved copy replaces any link with the same relationship id and sheet
                // relationship id, so a restored link is not listed twice.
                for (NamedEntry hyperlink : hyperlinks)
                {
                    NamedEntry existingHyperlink = holder.findHyperlink(((XPOIHyperLink) hyperlink).getRelId(), ((XPOIHyperLink) hyperlink).getSheetRelId());
                    if (existingHyperlink != null)
                        ContextHolder.removeHyperlink(existingHyperlink);
                    holder.addHyperlink(hyperlink);
                }
            }

            // Puts back the chart labels and borders saved by execute.
            chartSaveRestore.restoreLabels();
            chartSaveRestore.restoreBorders();

            actionsFactory.getContext().runOnUi(new RemoveColumnsUndoTask(this, undoTask));

            // Active column and row are set on the sheet before setSelectionFromSheet reads that
            // sheet.
            if (this.anchorCell != null)
            {
                                // The column index is narrowed to short for setActiveColumnNumber.
                                actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex).setActiveColumnNumber((short) anchorCell.column);
                actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex).setActiveRowNumber(anchorCell.row);
                actionsFactory.getSelection().setSelectionFromSheet(actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex));
            }
        }
        return true;
    }

    @Override
    public final boolean isDone()
    {
        return executed;
    }

    /**
     * Equality uses only the sheet index and selection, so two actions removing the same block
     * match whatever they recorded. hashCode combines the same two fields.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RemoveColumnsAction other = (RemoveColumnsAction) obj;
        if (sheetIndex != other.sheetIndex)
            return false;
        if (selection == null)
        {
            if (other.selection != null)
                return false;
        }
        else if (!selection.equals(other.selection))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + sheetIndex;
        result = prime * result + ((selection == null) ? 0 : selection.hashCode());
        return result;
    }
}
