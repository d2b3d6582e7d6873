/*
 * Records and reverses an autofill on one sheet as an undoable, JSON-serializable action. execute
 * first snapshots each destination cell (text, style border index, data-format entry, flag value)
 * plus per-index sizes and row styles into transient maps. It then runs AutoFiller over the source
 * and destination ranges and refreshes the sheet and UI. undo reads those maps back, removing
 * cells that were empty before and rewriting the rest, so undo depends on a prior execute in the
 * same object, because the maps are not serialized. Only direction, ranges, sheet index and
 * selection mode survive toJson/fromJson.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.autofill.instrumentation.Direction;
import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper.Compatibility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLog;
import unnamed.AutoFillRefreshRunnable;
import unnamed.AutoFillUpdateRunnable;
import unnamed.AutoFiller;
import unnamed.CellActionsDialogs;
import unnamed.CellData;
import unnamed.CellEvaluationContext;
import unnamed.CellLayoutHelper;
import unnamed.CellPasteHelper;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.NamedEntry;
import unnamed.PasteManager;
import unnamed.SheetRefreshTask;
import unnamed.SpreadsheetController;
import unnamed.UndoableAction;

/**
 * The transient fields hold state from execute for undo. The plain fields are what toJson writes
 * and what equals compares, except direction, which equals and hashCode ignore.
 */
public class AutoFillAction implements UndoableAction {
    private transient CellRange3 affectedRange;
    /**
     * Stays UNKNOWN until execute asks the merged-cell helper. undo only rolls back merge ranges
     * when this equals TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS.
     */
    private transient Compatibility mergeCompatibility = Compatibility.UNKNOWN;

    private Direction direction;

    private CellRange3 sourceRange;
    private CellRange3 destRange;
    private int sheetIndex;
    private int selectionMode = 0;

    /**
     * Used for deserialization: fields stay unset until fromJson fills them, and the factory comes
     * from the shared instance.
     */
    public AutoFillAction() {
        this.actionsFactory = ActionsFactory.getInstance();
    }

    public AutoFillAction(ActionsFactory actionsFactory, final CellRange3 source, final CellRange3 dest, Direction aDirection) {
        this.actionsFactory = actionsFactory;
        this.sourceRange = source;
        this.destRange = dest;
        // The sheet index and paste type are captured when the action is built, so later changes
        // to the active sheet or paste state do not affect this action.
        this.sheetIndex = this.actionsFactory.getSelection().getActiveSheetIndex();
        this.selectionMode = PasteManager.getInstance().getState().getInstance().pasteType;
        this.direction = aDirection;
    }

    public static ActionsFactory getActionsFactory(AutoFillAction action) {
        return action.actionsFactory;
    }

    private transient HashMap<CellPosition3, String> cellTexts;
    private transient HashMap<CellPosition3, Integer> cellIndents;
    private transient HashMap<CellPosition3, NamedEntry> hyperlinks;
    private transient HashMap<CellPosition3, Integer> cellFlags;
    private transient HashMap<Integer, Integer> rowHeights;
    private transient HashMap<Integer, Integer> savedStyles;
    private transient boolean done;
    private transient ActionsFactory actionsFactory;

    /**
     * Recomputes row heights with the current scale for every row from the destination's first to
     * last row. A null row object is still passed to adjustRowHeight.
     */
    private void applyFormatting() {
        ChartWorkbook wb = actionsFactory.getSelection().getWorkbook();
        float scale = actionsFactory.getSelection().scaleProvider.getScale();
        ChartSheetModel sheet = wb.getSheet(sheetIndex);
        CellRange3 range = destRange;
        if (range != null) {
            int firstRow = range.getFirstRow(), lastRow = range.getLastRow();
            if (sheet != null) {
                for (int row = firstRow; row <= lastRow; row++) {
                    ChartRow rowObject = sheet.getRow(row);
                    CellLayoutHelper.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, rowObject, scale);
                }
            }
        }
    }

    /**
     * Keys are row indices from the range's first row up to the lastCol argument, which execute
     * passes as the clipped last row. Only rows that exist and have a style are recorded, and the
     * first value stored for a row is kept.
     */
    private void saveStyles(CellRange3 destRange, int lastCol, final ChartSheetModel sheet) {
        for (int rowIndex = destRange.getFirstRow(); rowIndex <= lastCol; rowIndex++) {
            ChartRow row = sheet.getRow(rowIndex);
            if (row != null) {
                CellStyle style = row.getStyle();
                if (style != null) {
                    if (!savedStyles.containsKey(rowIndex)) {
                        savedStyles.put(rowIndex, style.getBorderIndex());
                    }
                }
            }
        }
    }

    /**
     * Writes each recorded size back through setColumnWidth, keyed by the index stored in
     * saveRowHeights.
     */
    private void restoreRowHeights(final ChartSheetModel sheet) {
        for (Map.Entry<Integer, Integer> entry : rowHeights.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            sheet.setColumnWidth(key, value);
        }
    }

    /**
     * Despite the parameter name, the loop runs over column indices from the range's first column
     * up to lastRow, which execute passes as the clipped last column. It stores getColumnWidth
     * once per index.
     */
    private void saveRowHeights(CellRange3 destRange, int lastRow, final ChartSheetModel sheet) {
        for (int colIndex = destRange.getFirstCol(); colIndex <= lastRow; colIndex++) {
            if (!rowHeights.containsKey(colIndex)) {
                rowHeights.put(colIndex, sheet.getColumnWidth(colIndex));
            }
        }
    }

    /**
     * Restores each saved value as the row's style index, narrowed to short. Rows that no longer
     * exist are skipped.
     */
    private void restoreStyles(final ChartSheetModel sheet) {
        for (Map.Entry<Integer, Integer> entry : savedStyles.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            ChartRow row = sheet.getRow(key);
            if (row != null) {
                row.setStyleIndex((short) value);
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("actionId", this.getClass().getCanonicalName());
        // Direction is stored as its ordinal and read back by indexing Direction.values(), so the
        // enum order must stay stable for saved actions to replay.
        object.put("direction", direction.ordinal());
        object.put("source", sourceRange.toJson());
        object.put("dest", destRange.toJson());
        object.put("sheetIndex", sheetIndex);
        object.put("selectionMode", selectionMode);
        return object;
    }

    @Override
    public final void fromJson(JSONObject object) throws JSONException {
        // Keys that are absent leave the current field values untouched, so a partial object keeps
        // the constructor or default values.
        if (object != null) {
            if (object.has("direction")) {
                int directionNumber = object.getInt("direction");
                direction = Direction.values()[directionNumber];
            }

            if (object.has("source")) {
                sourceRange = CellRange3.fromJson(object.getJSONObject("source"));
            }

            if (object.has("dest")) {
                destRange = CellRange3.fromJson(object.getJSONObject("dest"));
            }

            if (object.has("sheetIndex")) {
                sheetIndex = object.getInt("sheetIndex");
            }

            if (object.has("selectionMode")) {
                selectionMode = object.getInt("selectionMode");
            }
        }
    }

    @Override
    public final boolean execute() {
        CellRange3 range = destRange;

        // lastColArg ends as the smaller of getMaxRow() and the range's last row, and
        // lastRowArg as the smaller of getMaxColumn() and its last column. Both bound getCellsUpTo,
        // and they also bound saveStyles and saveRowHeights respectively.
        int lastColArg = actionsFactory.getSelection().getMaxRow();
        int lastRowArg = actionsFactory.getSelection().getMaxColumn();

        if (range.getLastRow() < lastColArg) {
            lastColArg = range.getLastRow();
        }

        if (range.getLastCol() < lastRowArg) {
            lastRowArg = range.getLastCol();
        }

        // Cells are enumerated only up to the clipped bounds. For example, a destination ending at
        // row 5000 on a sheet whose getMaxRow is 200 snapshots rows only through 200.
        List<CellPosition3> cells = range != null ? range.getCellsUpTo(lastColArg, lastRowArg) : new ArrayList<CellPosition3>();

        // Fresh maps on each execute mean a re-execute replaces the previous snapshot rather than
        // merging with it.
        cellTexts = new HashMap<CellPosition3, String>();
        cellFlags = new HashMap<CellPosition3, Integer>();
        hyperlinks = new HashMap<CellPosition3, NamedEntry>();
        cellIndents = new HashMap<CellPosition3, Integer>();
        rowHeights = new HashMap<Integer, Integer>();
        savedStyles = new HashMap<Integer, Integer>();
        CellData cellData;
        final ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        for (CellPosition3 cellPosition : cells) {
            // Check for wrong row and cell references
            if ((cellPosition.column >= 16384) ||
                (cellPosition.row >= 1048576)) {
                continue;
            }

            cellData = actionsFactory.getSelection().loadCell(cellPosition, false, sheetIndex);
            if (cellData == null || cellData.getEvaluationContext() == null) {
                // A null text entry marks a cell with no data or no evaluation context. undo
                // removes such cells instead of rewriting them.
                cellTexts.put(cellPosition, null);
                continue;
            }
            String text = cellData.getText();
            if (text == null) {
                text = "";
            }
            cellTexts.put(cellPosition, text);
            if (cellData.getStyle() != null) {
                cellIndents.put(cellPosition, cellData.getStyle().getBorderIndex());
            }
            // Get and save the evaluation context
            CellEvaluationContext evaluationContext = cellData.getEvaluationContext();
            if (evaluationContext != null) {
                // Store the hyperlinks
                NamedEntry link = evaluationContext.getDataFormat();
                if (link != null) {
                    hyperlinks.put(cellPosition, link);
                }
                // A non-zero flag later makes undo restore the text as a formula rather than as
                // plain text.
                cellFlags.put(cellPosition, evaluationContext.getLastRowIndex());
            }
        }
        // Sizes and row styles are captured before the fill runs, so undo can put back the
        // pre-fill values.
        saveRowHeights(range, lastRowArg, sheet);
        saveStyles(range, lastColArg, sheet);

        // done stays false while the fill runs; any Throwable from AutoFiller or the refresh task
        // is logged, and execution continues, so execute still returns true.
        done = false;

        try {
            AutoFiller autofiller = new AutoFiller(actionsFactory.getSelection(), sourceRange, destRange, direction);
            // Compatibility is checked before applyMerge changes the merges, so it describes the
            // target's state before the fill.
            mergeCompatibility = autofiller.mergedCells.checkCompatibility(autofiller.fillRange, autofiller.direction);
            affectedRange = autofiller.fillRange;
            autofiller.mergedCells.applyMerge(autofiller.fillRange, autofiller.direction);
            // Column selections fill horizontally and row selections vertically. If neither flag
            // is set, no fill call is made, but fill groups are still computed.
            if (autofiller.columnSelection) {
                autofiller.fillHorizontal();
            } else if (autofiller.rowSelection) {
                autofiller.fillVertical();
            }
            autofiller.computeFillGroups(autofiller);

            SheetRefreshTask task =
                new SheetRefreshTask(new CellPasteHelper(), actionsFactory.getSelection());
            task.execute(new Void[0]);
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.logException("Error during autofill action. Sorry.", e);
        }
        actionsFactory.getSelection().baseLayer.refresh();
        actionsFactory.getSelection().clearCellCache();

        // Selection moves to the destination only if the user is still on the sheet this action
        // targets.
        if (actionsFactory.getSelection().getActiveSheetIndex() == sheetIndex) {
            actionsFactory.getSelection().setSelection(destRange);
        }

        if (!sourceRange.isFullColumn()) {
            applyFormatting();
        }

        // Without a context, for example when replaying outside the UI, execute skips the UI
        // refresh runnables.
        if (actionsFactory.getContext() != null) {
            actionsFactory.getContext().runOnUi(new AutoFillRefreshRunnable(this));
            actionsFactory.getContext().runOnUi(() -> CellActionsDialogs.clearAndRefresh(actionsFactory.getSelection(), actionsFactory.getContext()));
        }
        done = true;
        return true;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final boolean undo() {
        // Like execute, undo relies on the snapshot maps and affectedRange. These are set only by
        // execute on this same instance.
        done = false;
        if (mergeCompatibility == Compatibility.TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS) {
            // rollback new-created merged range
            SpreadsheetController selection = actionsFactory.getSelection();
            // The containment test uses a copy moved one column right and one row down. Each
            // matching merge is moved back one column left and one row up before removal. Merges
            // that only overlap are logged and left in place.
            CellRange3 testAffectedRange = affectedRange.cloneRange();
            testAffectedRange.shiftColumnsRight(1);
            testAffectedRange.shiftRowsDown(1);
            // calculate for unlucky situation when range
            // was intersect()ed with fillRange (not contains())
            List<CellRange3> mergeRanges = selection.getCurrentMergeRanges();
            if (mergeRanges != null && mergeRanges.size() != 0) {
                LinkedList<CellRange3> matchedRanges = new LinkedList<CellRange3>();
                for (CellRange3 autoMerged : mergeRanges) {
                    if (testAffectedRange.containsRange(autoMerged)) {
                        CellRange3 shifted = autoMerged.cloneRange();
                        shifted.shiftColumnsLeft(1);
                        shifted.shiftRowsUp(1);
                        matchedRanges.add(shifted);
                    } else if (testAffectedRange.overlaps(autoMerged)) {
                        AppLog.logErrorMessage("Autofill: there are cellranges that intersect() instead of contains()");
                    }
                }
                selection.removeMergeRanges(matchedRanges);
            }
        }

        CellData tmpCellData = null;
        for (CellPosition3 cellPos : cellTexts.keySet()) {
            // Loading with true is expected to yield a cell object even where the cell was empty,
            // so removal and rewrite below work on a real cell.
            tmpCellData = actionsFactory.getSelection().loadCell(cellPos, true, sheetIndex);

            if (tmpCellData.getEvaluationContext() == null) {
                continue;
            }

            if (cellIndents.containsKey(cellPos)) {
                tmpCellData.getEvaluationContext().setFormatIndex(cellIndents.get(cellPos));
            }

            // If the cell had no value before, restore original (post deletion) empty cell state
            if (cellTexts.get(cellPos) == null) {
                // A cell that was empty before the fill is removed from the row returned by
                // getColumnCell.
                ChartRow row = actionsFactory.getSelection().getColumnCell(sheetIndex, tmpCellData.getRow());
                if (row != null) {
                    row.removeCell(tmpCellData.getEvaluationContext());
                }
            } else {
                // Restore the original text to the present cell
                if (cellFlags.containsKey(cellPos) && cellFlags.get(cellPos) != 0) {
                    tmpCellData.setFormula(cellTexts.get(cellPos));
                } else {
                    tmpCellData.setText(cellTexts.get(cellPos));
                }
                if (tmpCellData.getEvaluationContext().getLastRowIndex() == 2) {
                    tmpCellData.clearValue();
                }

                // The saved flag is applied after the text is set, so the cell ends with its
                // pre-fill flag value.
                if (cellFlags.containsKey(cellPos)) {
                    tmpCellData.getEvaluationContext().setIntValue(cellFlags.get(cellPos));
                }
            }

            // Restore the hyperlink if there was one in the initial state
            CellEvaluationContext evalContext = tmpCellData.getEvaluationContext();
            if (evalContext != null) {
                NamedEntry oldHlinkEntry = hyperlinks.get(cellPos);
                // Delete the hyperlink if there is one in the current state
                evalContext.setBooleanValue(false);

                if (oldHlinkEntry != null) {
                    // Create a new hyperlink as the undo action
                    String address = oldHlinkEntry.getName();
                    if (address != null) {
                        // A mailto prefix, in any case, is stripped and the rest is lowercased.
                        // For example, "MAILTO:Abc" becomes "abc".
                        if (address.toLowerCase().startsWith("mailto:")) {
                            address = address.toLowerCase().substring(address.toLowerCase().indexOf("mailto:") + "mailto:".length());
                        }
                    }
                    evalContext.replaceTextMatchCase(oldHlinkEntry.getLabel(), address, true);
                }
            }
        }
        // The cache is cleared before styles and sizes are restored, so later reads see the
        // rewritten cells.
        actionsFactory.getSelection().clearCellCache();
        final ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        restoreStyles(sheet);
        restoreRowHeights(sheet);
        // The recalculation targets the last cell processed in the loop. It is skipped when
        // nothing was snapshotted or there is no UI context.
        if (tmpCellData != null && actionsFactory.getContext() != null) {
            actionsFactory.getSheetModel().selectCellAndRecalc(tmpCellData.getRow(), tmpCellData.getColumn());
        }
        actionsFactory.getSelection().setSelectionMode(selectionMode);
        // Row formatting is reapplied to the source range, and row heights are then recomputed for
        // the destination rows, as in execute.
        actionsFactory.applyRowFormat(sourceRange, sheetIndex);

        if (!sourceRange.isFullColumn()) {
            applyFormatting();
        }

        if (actionsFactory.getContext() != null) {
            actionsFactory.getContext().runOnUi(new AutoFillUpdateRunnable(this));
            actionsFactory.getContext().runOnUi(() -> CellActionsDialogs.clearAndRefresh(actionsFactory.getSelection(), actionsFactory.getContext()));
        }
        done = true;
        return true;
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    /**
     * Two actions are equal when their destination range, source range, selection mode and sheet
     * index match. Direction is not compared, in line with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        AutoFillAction other = (AutoFillAction) o;
        if (destRange == null) {
            if (other.destRange != null) {
                return false;
            }
        } else if (!destRange.equals(other.destRange)) {
            return false;
        }
        if (sourceRange == null) {
            if (other.sourceRange != null) {
                return false;
            }
        } else if (!sourceRange.equals(other.sourceRange)) {
            return false;
        }
        if (selectionMode != other.selectionMode) {
            return false;
        }
        if (sheetIndex != other.sheetIndex) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((destRange == null) ? 0 : destRange.hashCode());
        result = prime * result + ((sourceRange == null) ? 0 : sourceRange.hashCode());
        result = prime * result + selectionMode;
        result = prime * result + sheetIndex;
        return result;
    }
}
