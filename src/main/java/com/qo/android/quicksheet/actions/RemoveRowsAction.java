/*
 * Deletes a block of rows from one sheet as an undoable action, and restores them on undo. execute
 * records each row's height, style border index and cell list, and saves chart labels and borders
 * for the full width of those rows. It also collects the merged ranges touching the rows and any
 * overlapping XLSX hyperlinks, then runs RemoveRowsTask and posts RemoveRowsExecuteTask to the UI.
 * undo hands the records to AddRowsTask, repairs merged ranges and hyperlinks, restores chart
 * data, returns the active cell to the anchor captured at construction, and marks the action done.
 * JSON carries only the sheet index and selection bounds.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.charts.ChartSaveRestoreAction;
import com.qo.android.quicksheet.actions.tasks.AddRowsTask;
import com.qo.android.quicksheet.actions.tasks.RemoveRowsTask;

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
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ContextHolder;
import unnamed.DefaultSpreadsheetFormat;
import unnamed.NamedEntry;
import unnamed.RemoveRowsExecuteTask;
import unnamed.RemoveRowsUndoTask;
import unnamed.UndoableAction;

public class RemoveRowsAction implements UndoableAction
{
    private ActionsFactory actionsFactory;
    private CellRange3 selection;
    private int sheetIndex;
    /**
     * Cell lists of the removed rows, keyed by row index. A row with no row object gets no entry.
     */
    private HashMap<Integer, List<CellEvaluationContext>> removedRows;
    private ChartSaveRestoreAction chartSaveRestore;
    private HashMap<CellPosition3, String> cellTexts;
    /**
     * Height of each existing removed row, cast to int.
     */
    private HashMap<Integer, Integer> rowHeights;
    /**
     * Border index of each removed row that has a style.
     */
    private HashMap<Integer, Integer> rowStyles;
    /**
     * First data cell captured by the three-argument constructor. It stays null when the action is
     * rebuilt from JSON, so undo then skips restoring the active cell.
     */
    private CellPosition3 anchorCell = null;
    private List<CellRange3> affectedRanges;
    private List<NamedEntry> hyperlinks;

    /**
     * execute and undo reset it to false; undo sets it to true once its work is finished.
     */
    public transient boolean executed = false;

    public RemoveRowsAction()
    {
        actionsFactory = ActionsFactory.getInstance();
        chartSaveRestore = new ChartSaveRestoreAction(actionsFactory);
    }

    public RemoveRowsAction(ActionsFactory actionsFactory, CellRange3 selection, int sheetIndex)
    {
        this.actionsFactory = actionsFactory;
        this.selection = new CellRange3(selection);
        this.sheetIndex = sheetIndex;
        chartSaveRestore = new ChartSaveRestoreAction(actionsFactory);
        anchorCell = actionsFactory.getSelection().getFirstDataCell(sheetIndex);
    }

    // remember copies of the hyperlinks on this sheet that overlap the removed rows
    private void collectHyperlinks(int startRow, int endRow)
    {
        if (DefaultSpreadsheetFormat.DEFAULT_FORMAT.format == SSFormat.XLSX)
        {
            ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
            hyperlinks = new ArrayList<NamedEntry>();
            // The local list shadows the field: the loop reads the shared context list and fills
            // this.hyperlinks.
            List<NamedEntry> hyperlinks = ContextHolder.getInstance().hyperlinks;
            for (NamedEntry uiHyperlink : hyperlinks)
            {
                if (((XPOIHyperLink) uiHyperlink).getSheetRelId().equals((((XPOISheet) sheet).getSheetId().getRelId())))
                {
                    // Overlap test on the link's start and end index. Removing rows 9..10 keeps a
                    // link with getStartIndex() <= 11 and getEndIndex() >= 10.
                    if (uiHyperlink.getStartIndex() <= endRow + 1 && uiHyperlink.getEndIndex() >= startRow + 1)
                        this.hyperlinks.add(((XPOIHyperLink) uiHyperlink).copy());
                }
            }
        }
    }

    /**
     * Collects the non-null cells from the row's first cell number to its last cell index,
     * inclusive. Unlike the column version, cells are only recorded here and are not removed from
     * the row.
     */
    private void saveRowCells(ChartSheetModel sheet, int rowIndex)
    {
        ChartRow currentRow = sheet.getRow(rowIndex);
        if (currentRow != null)
        {
            List<CellEvaluationContext> cells = new ArrayList<CellEvaluationContext>();
            int startCol = currentRow.getFirstCellNum();
            int endCol = currentRow.getLastCellIndex();

            for (int i = startCol; i <= endCol; i++)
            {
                CellEvaluationContext cellCtx = currentRow.getCell(i);
                if (cellCtx != null)
                    cells.add(cellCtx);
            }

            // An existing row with no cells still stores an empty list.
            removedRows.put(Integer.valueOf(rowIndex), cells);
        }
    }

    /**
     * Selects merged ranges whose first or last row lies in start+1..end+1. Removing rows 9..10
     * tests 10..11, so a range spanning rows 5..20 has neither end inside and is not collected.
     */
    private void collectAffectedRanges(int startRow, int endRow)
    {
        affectedRanges = new ArrayList<CellRange3>();
        List<CellRange3> mergeRanges = actionsFactory.getSelection().getMergeRanges(sheetIndex);

        for (CellRange3 range : mergeRanges)
        {
            if ((range.getFirstRow() >= startRow + 1 && range.getFirstRow() <= endRow + 1)
                    || (range.getLastRow() >= startRow + 1 && range.getLastRow() <= endRow + 1))
                affectedRanges.add(range);
        }
    }

    /**
     * Serializes only the action class name, the sheet index and the selection bounds. The
     * recorded rows are not saved.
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
     * The sheet index is read first, because the rebuilt selection takes it. Any absent bound
     * defaults to 0.
     */
    @Override
    public final void fromJson(JSONObject jo) throws JSONException
    {
        if (jo != null)
        {
            if (jo.has("sheetIndex"))
                sheetIndex = jo.getInt("sheetIndex");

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
        // When selection is disabled, the action does nothing and still returns true.
        if (actionsFactory.getSelection().enabled)
        {
            executed = false;
            // New maps discard whatever an earlier execute recorded.
            removedRows = new HashMap<Integer, List<CellEvaluationContext>>();
            rowHeights = new HashMap<Integer, Integer>();
            rowStyles = new HashMap<Integer, Integer>();

            int startRow = selection.getFirstRow();
            int endRow = selection.getLastRow();
            ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
            if (sheet != null)
            {
                for (int i = startRow; i <= endRow; i++)
                {
                    // Rows with no row object record no height or style, but saveRowCells is still
                    // called and returns without adding anything.
                    if (sheet.getRow(i) != null)
                        rowHeights.put(i, (int) sheet.getRow(i).getHeight());

                    if (sheet.getRow(i) != null && sheet.getRow(i).getStyle() != null)
                        rowStyles.put(i, sheet.getRow(i).getStyle().getBorderIndex());
                    // save all cells in this row
                    saveRowCells(sheet, i);
                }
            }
            // The chart band spans every column of the removed rows, from 0 to
            // CellRange3.maxColumn.
            chartSaveRestore.saveLabels(new CellRange3(startRow, 0, endRow, CellRange3.maxColumn, sheetIndex));
            chartSaveRestore.saveBorders(new CellRange3(startRow, 0, endRow, CellRange3.maxColumn, sheetIndex));
            collectAffectedRanges(startRow, endRow);
            collectHyperlinks(startRow, endRow);
            // prepare the task
            RemoveRowsTask removeRowsTask = new RemoveRowsTask(actionsFactory, selection, sheetIndex, this);
            // The task runs to completion here, before RemoveRowsExecuteTask is posted to the UI
            // with this action and the task.
            removeRowsTask.runTask();
            actionsFactory.getContext().runOnUi(new RemoveRowsExecuteTask(this, removeRowsTask));
        }
        return true;
    }

    @Override
    public final boolean undo()
    {
        if (actionsFactory.getSelection().enabled)
        {
            executed = false;
            // The task is built from the stored selection and the maps filled by execute.
            // setSelection then applies that selection before the task runs.
            AddRowsTask undoTask = new AddRowsTask(actionsFactory, selection, sheetIndex, removedRows, rowHeights, rowStyles, false, cellTexts);
            actionsFactory.getSelection().setSelection(selection);
            undoTask.runTask();

            // Merged ranges are read after the rows are reinserted, so the loop compares against
            // the sheet as rebuilt.
            List<CellRange3> rangesCurrent = actionsFactory.getSelection().getMergeRanges(sheetIndex);
            // restore merged ranges
            for (CellRange3 affectedRange : affectedRanges)
            {
                // Only saved ranges that are now missing are handled: the first current range
                // inside one is removed, then the saved range is merged again.
                if (!rangesCurrent.contains(affectedRange))
                {
                    for (CellRange3 createdRange : rangesCurrent)
                    {
                        if (affectedRange.containsRange(createdRange))
                        {
                            // Bounds are lowered by one for removeMergeRange and updateMergeRange,
                            // matching the +1 offset used when ranges were collected. A range with
                            // first row 10 is passed as 9.
                            CellRange3 realRange = new CellRange3(createdRange.getFirstRow() - 1, createdRange.getFirstCol() - 1, createdRange.getLastRow() - 1, createdRange.getLastCol() - 1,
                                    createdRange.getSheetIndex());
                            actionsFactory.getSelection().removeMergeRange(realRange, sheetIndex);
                            break;
                        }
                    }

                    CellRange3 realRange = new CellRange3(affectedRange.getFirstRow() - 1, affectedRange.getFirstCol() - 1, affectedRange.getLastRow() - 1, affectedRange.getLastCol() - 1,
                            affectedRange.getSheetIndex());
                    actionsFactory.getSelection().updateMergeRange(realRange, sheetIndex);
                }
            }
            if (DefaultSpreadsheetFormat.DEFAULT_FORMAT.format == SSFormat.XLSX)
            {
                ContextHolder holder = ContextHolder.getInstance();
                // A saved copy first evicts any link with the same relationship id and sheet
                // relationship id, then is added.
                for (NamedEntry hyperlink : hyperlinks)
                {
                    NamedEntry existingHyperlink = holder.findHyperlink(((XPOIHyperLink) hyperlink).getRelId(), ((XPOIHyperLink) hyperlink).getSheetRelId());
                    if (existingHyperlink != null)
                        ContextHolder.removeHyperlink(existingHyperlink);
                    holder.addHyperlink(hyperlink);
                }
            }
            chartSaveRestore.restoreLabels();
            chartSaveRestore.restoreBorders();
            // Chart labels and borders are restored before RemoveRowsUndoTask is posted with this
            // action and the undo task.
            actionsFactory.getContext().runOnUi(new RemoveRowsUndoTask(this, undoTask));

            // The active column and row go on the sheet first, because setSelectionFromSheet
            // derives the selection from that sheet.
            if (this.anchorCell != null)
            {
                actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex).setActiveColumnNumber((short) anchorCell.column);
                actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex).setActiveRowNumber(anchorCell.row);
                actionsFactory.getSelection().setSelectionFromSheet(actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex));
            }
            // Within this class, only undo sets executed to true.
            executed = true;
        }
        return true;
    }

    @Override
    public final boolean isDone()
    {
        return executed;
    }

    /**
     * Matches on the sheet index and selection only. hashCode mixes the same two fields with the
     * multiplier 31.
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
        RemoveRowsAction other = (RemoveRowsAction) obj;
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
