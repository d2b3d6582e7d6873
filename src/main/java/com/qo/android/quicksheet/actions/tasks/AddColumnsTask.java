/*
 * Rebuilds a column range on a sheet from saved data in two phases: runTask changes the model,
 * then finish refreshes the views, so runTask must come first. runTask calls removeColumns on the
 * range, then puts back saved cell contexts, column widths, column style values and formulas, lays
 * out the sheet and recalculates. finish clears render caches, refreshes, resumes the shared
 * undo/redo container and reapplies row formatting to the range.
 */
package com.qo.android.quicksheet.actions.tasks;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.AppLog;
import unnamed.CellActionsDialogs;
import unnamed.CellLayoutHelper;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellEvaluationContext;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.SheetEditorController;

public class AddColumnsTask {
    private HashMap<Integer, Integer> columnWidths;
    private HashMap<Integer, Integer> columnHeights;

    private int sheetIndex;

    /**
     * The constructor builds a new range object from the one passed in; the maps are kept as
     * passed, so later changes by the caller show up here.
     */
    private CellRange3 selection;

    private boolean shiftCells;

    private ActionsFactory actionsFactory;

    private HashMap<CellPosition3, CellEvaluationContext> cellStyles;

    private HashMap<CellPosition3, String> cellValues;

    public AddColumnsTask(ActionsFactory actionsFactory, CellRange3 selection, int sheetIndex, HashMap<CellPosition3, CellEvaluationContext> cellStyles,
            HashMap<Integer, Integer> columnWidths, HashMap<Integer, Integer> columnHeights, boolean shiftCells, HashMap<CellPosition3, String> cellValues) {
        super();
        this.actionsFactory = actionsFactory;
        this.selection = new CellRange3(selection);
        this.sheetIndex = sheetIndex;
        this.cellStyles = cellStyles;
        this.columnWidths = columnWidths;
        this.columnHeights = columnHeights;
        this.shiftCells = shiftCells;
        this.cellValues = cellValues;
    }

    public final Void runTask() {
        int firstCol = selection.getFirstCol();
        int lastCol = selection.getLastCol();
        // Count is the difference of the bounds, for example columns 2 to 5 give 3.
        int count = lastCol - firstCol;

        ArrayList<Integer> affectedRows = new ArrayList<Integer>();

        actionsFactory.getSelection().removeColumns(selection.getFirstCol(), count, sheetIndex, shiftCells);

        if (cellStyles != null) {
            ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
            // Each saved context is added to the existing row at its position; an entry is skipped
            // when the sheet or that row is missing.
            for (CellPosition3 position : cellStyles.keySet()) {
                if (sheet != null) {
                    CellEvaluationContext ctx = cellStyles.get(position);
                    ChartRow row = sheet.getRow(position.row);
                    if (row != null)
                        row.addCell(ctx);

                    // Rows holding wrap-text cells are collected once each, so that
                    // applyCellChanges can re-measure them after layout.
                    if (row != null && ctx.getCellStyle() != null && ctx.getCellStyle().isWrapText() && !affectedRows.contains(row.getRowIndex()))
                        affectedRows.add(row.getRowIndex());
                }

            }
        }

        if (columnWidths != null) {
            for (Integer col : columnWidths.keySet()) {
                actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex).setColumnWidth(col, columnWidths.get(col));
            }
        }

        if (columnHeights != null) {
            for (Integer row : columnHeights.keySet()) {
                // Each key and its value go straight to setColumnStyle on the sheet.
                actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex).setColumnStyle(row, columnHeights.get(row));
            }
        }
        // Cleared after the structure and styles change and before any formula is loaded.
        actionsFactory.getSelection().clearCellCache();

        if (cellValues != null) {
            for (CellPosition3 position : cellValues.keySet()) {

                String formula = cellValues.get(position);

                // Saved formulas lack the leading equals sign, so "A1+B1" is set as "=A1+B1"; the
                // cell's own sheetIndex is used, not this task's.
                actionsFactory.getSelection().loadCell(position, true, position.sheetIndex).setFormula("=" + formula);
            }
        }

        CellLayoutHelper.updateLayout(actionsFactory.getSelection(), sheetIndex);

        if (!affectedRows.isEmpty()) {
            actionsFactory.getSelection().applyCellChanges(affectedRows, sheetIndex);
        }

        // A failing recalculation is only logged, so the sheet event and the insert notification
        // still go out.
        try {
            actionsFactory.getSelection().getWorkbook().getFormulaContext().recalculate(actionsFactory.getSelection().getWorkbook(), null);
        } catch (Throwable t) {
            AppLog.logThrowable(t);
        }
        actionsFactory.getSelection().notifySheetEvent(selection.getFirstCol(), count, sheetIndex);

        SheetEditorController context = actionsFactory.getContext();
        selection.getFirstCol();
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
