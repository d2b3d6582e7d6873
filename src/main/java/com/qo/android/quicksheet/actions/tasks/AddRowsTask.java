/*
 * Rebuilds a row range on a sheet from saved data in two phases: runTask updates the model, then
 * finish updates the views and must follow it. runTask calls removeRows on the range, restores
 * saved cells row by row (creating rows where needed), then row heights, row style indexes and
 * formulas, recalculates and announces an inserted range. finish clears render caches, refreshes,
 * resumes the shared undo/redo container and reapplies row formatting to the range.
 */
package com.qo.android.quicksheet.actions.tasks;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.AppLog;
import unnamed.CellActionsDialogs;
import unnamed.CellEvaluationContext;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.FormulaCell;
import unnamed.SheetEditorController;

public class AddRowsTask {
    private HashMap<Integer, Integer> rowHeights;
    /**
     * Saved cells keyed by row index; a null list for a row means nothing is restored there.
     */
    private HashMap<Integer, List<CellEvaluationContext>> rowStyles;
    /**
     * Row index mapped to a style index, applied with setStyleIndex.
     */
    private HashMap<Integer, Integer> rowFlags;

    private int sheetIndex;

    private CellRange3 selection;

    private boolean shiftCells;

    private ActionsFactory actionsFactory;
    
    private HashMap<CellPosition3, String> cellValues;


    public AddRowsTask(ActionsFactory actionsFactory, CellRange3 selection, int sheetIndex, HashMap<Integer, List<CellEvaluationContext>> rowStyles,
            HashMap<Integer, Integer> rowHeights, HashMap<Integer, Integer> rowFlags, boolean shiftCells, HashMap<CellPosition3, String> cellValues) {
        super();
        this.actionsFactory = actionsFactory;
        this.selection = new CellRange3(selection);
        this.sheetIndex = sheetIndex;
        this.rowStyles = rowStyles;
        this.rowHeights = rowHeights;
        this.rowFlags = rowFlags;
        this.shiftCells = shiftCells;
        this.cellValues = cellValues;
    }


    public final Void runTask() {
        int firstRow = selection.getFirstRow();
        int lastRow = selection.getLastRow();
        // For example rows 4 to 7 give a count of 3.
        int count = lastRow - firstRow;

        actionsFactory.getSelection().removeRows(selection.getFirstRow(), count, sheetIndex, shiftCells);

        if (rowStyles != null) {
            ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);

            for (Integer row : rowStyles.keySet()) {
                List<CellEvaluationContext> ctxs = rowStyles.get(row);

                if (sheet != null) {
                    ChartRow chartRow = sheet.getRow(row);
                    // A missing row is created only when there are cells to put into it.
                    if (chartRow == null && ctxs != null) {
                        chartRow = sheet.getOrCreateRow(row);
                    }

                    if (chartRow != null && ctxs != null) {
                        for (CellEvaluationContext ctx : ctxs) {
                            if (ctx != null) {
                                // Formula cells get the map's row key before insertion, so their
                                // row matches the row they are added to.
                                if (ctx instanceof FormulaCell) {
                                    ((FormulaCell)ctx).setRow(row.intValue());
                                }
                                
                                chartRow.addCell(ctx);
                            }
                        }
                    }
                }

            }
        }

        if (rowHeights != null) {
            ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
            if (sheet != null) {
                for (Integer row : rowHeights.keySet()) {
                    // Heights go only to rows that exist, and the value is narrowed to short, so
                    // anything above 32767 wraps, for example 40000 becomes -25536.
                    if (sheet.getRow(row) != null)
                        sheet.getRow(row).setHeight(rowHeights.get(row).shortValue());
                }
            }
        }

        if (rowFlags != null) {
            ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
            if (sheet != null) {
                for (Integer row : rowFlags.keySet()) {
                    ChartRow chartRow = sheet.getRow(row);
                    // Rows missing from the sheet get no style index; the int is narrowed to short
                    // here too.
                    if (chartRow != null)
                        chartRow.setStyleIndex(rowFlags.get(row).shortValue());
                }
            }
        }
        // Cleared after the structure, heights and styles change and before formulas are loaded.
        actionsFactory.getSelection().clearCellCache();
        
        if (cellValues != null) {
            for (CellPosition3 position : cellValues.keySet()) {
                // The cell is dropped from both the sheet model and the selection's cache before
                // loadCell, and its formula is then set with a leading equals sign added.
                actionsFactory.getSheetModel().invalidateCell(position);
                actionsFactory.getSelection().evictCell(position);
                actionsFactory.getSelection().loadCell(position, true, position.sheetIndex).setFormula("=" + cellValues.get(position));
            }
        }

        // Recalculation errors are logged and swallowed, so the insert notification is still sent.
        try {
            actionsFactory.getSelection().getWorkbook().getFormulaContext().recalculate(actionsFactory.getSelection().getWorkbook(), null);
        } catch (Throwable t) {
            AppLog.logThrowable(t);
        }
        SheetEditorController context = actionsFactory.getContext();
        selection.getFirstRow();
        context.notifyRangeInserted();

        return null;    
    
    }

    public final void finish() {
        if (actionsFactory.getQuicksheet() != null)
            actionsFactory.getQuicksheet().clearSelectionRenderCache();

        actionsFactory.getContext().refresh();
        actionsFactory.getContext().refresh();

        // Undo/redo recording is resumed here, not in runTask.
        UndoRedoContainer.getInstance().resume();

        CellActionsDialogs.clearAndRefresh(actionsFactory.getSelection(), actionsFactory.getContext());

        if (actionsFactory.getQuicksheet() != null)
            actionsFactory.getQuicksheet().onStructureChanged();

        actionsFactory.applyRowFormat(selection, sheetIndex);
        actionsFactory.getContext().getTouchController().invalidateReferences((HashSet) null);

        
    }
}
