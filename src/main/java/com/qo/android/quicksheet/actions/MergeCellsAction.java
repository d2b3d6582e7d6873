/*
 * Merges a rectangular cell range on one sheet and undoes the merge from snapshots. Before any
 * change, saveOldValues records each cell's text and a style index, and execute records each
 * cell's four borders. execute then gives the top-left cell the merged text and a newly registered
 * style, blanks the other cells, spreads the top-left borders over the range, re-evaluates
 * formulas, stores the merge range and posts a MergeCellsTask to the UI. undo removes the merge
 * range and writes the recorded borders, style indices and texts back. The snapshots are
 * transient, so a replayed instance builds them in execute.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.BorderColors;
import unnamed.BorderStyles;
import unnamed.CellData;
import unnamed.MergeCellsCompleteListener;
import unnamed.MergeCellsTask;
import unnamed.MergeCellsUndoTask;
import unnamed.BorderInfo;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellEvaluationContext;
import unnamed.CellStyle;

public class MergeCellsAction implements UndoableAction, HasActionCallback {
    public transient boolean undone = false;
    private ActionsFactory factory;
    private CellRange3 range;
    /**
     * Transient and set only through setCallback; the static getter returns null until then.
     */
    private transient Callback callback;
    /**
     * Text of every cell in the range, up to the sheet's max row and column, keyed by position;
     * null until saveOldValues runs.
     */
    private transient HashMap<CellPosition3, String> oldTexts;
    /**
     * Per-cell int that undo passes back to setStyleIndex.
     */
    private transient HashMap<CellPosition3, Integer> oldStyles;
    /**
     * Four-sided border set per cell, refilled on each execute and reapplied cell by cell on undo.
     */
    private transient HashMap<CellPosition3, HashSet<BorderInfo>> oldBorders;

    public MergeCellsAction() {
        this.factory = ActionsFactory.getInstance();
        this.oldBorders = new HashMap();
    }

    public MergeCellsAction(ActionsFactory factory, CellRange3 cellRange) {
        this.factory = factory;
        if (cellRange != null) {
            // The range is normalized in place, so the caller's object changes too and is then
            // held as it is.
            cellRange = cellRange.normalizeInPlace();
        }
        this.range = cellRange;
        if (this.range != null) {
            // A sheet index of -1 is replaced by the active sheet before any cell is read.
            if (this.range.getSheetIndex() == -1) {
                this.range.setSheetIndex(factory.getSelection().getActiveSheetIndex());
            }
            // The snapshot is taken at construction, before execute alters anything.
            saveOldValues(this.range);
            // Created only when a range was given; with a null range, execute and undo skip all
            // work.
            this.oldBorders = new HashMap();
        }
    }

    /**
     * Static accessors give outside code the factory, the callback and the range.
     */
    public static ActionsFactory getFactory(MergeCellsAction action) {
        return action.factory;
    }

    public static Callback getCallback(MergeCellsAction action) {
        return action.callback;
    }

    public static CellRange3 getRange(MergeCellsAction action) {
        return action.range;
    }

    private static HashSet<BorderInfo> collectBorders(CellData cellData) {
        // Builds one BorderInfo per side from the cell's border styles and colors, so the set
        // holds four entries.
        HashSet<BorderInfo> borderInfo = new HashSet();
        BorderColors borderColors = cellData.getBorderColors();
        BorderStyles borderStyles = cellData.borderStyles;
        BorderInfo left = new BorderInfo(AFFECTED_BORDERS.LEFT, borderStyles.getLeft(), borderColors.getLeft());
        BorderInfo right = new BorderInfo(AFFECTED_BORDERS.RIGHT, borderStyles.getRight(), borderColors.getRight());
        BorderInfo top = new BorderInfo(AFFECTED_BORDERS.TOP, borderStyles.getTop(), borderColors.getTop());
        BorderInfo bottom = new BorderInfo(AFFECTED_BORDERS.BOTTOM, borderStyles.getBottom(), borderColors.getBottom());
        borderInfo.add(left);
        borderInfo.add(right);
        borderInfo.add(top);
        borderInfo.add(bottom);
        return borderInfo;
    }

    private void refreshCells() {
        int maxColumn = this.factory.getSelection().getMaxColumn();
        int maxRow = this.factory.getSelection().getMaxRow();
        LinkedList<CellEvaluationContext> changedContexts = new LinkedList();
        // First gathers the evaluation contexts of the formula cells in the range, then evaluates
        // each one against the workbook.
        for (CellPosition3 cp : this.range.getCellsUpTo(maxRow, maxColumn)) {
            CellData cell = this.factory.getSelection().getCellCached(cp, false);
            if (cell.isFormula()) {
                changedContexts.add(cell.getEvaluationContext());
            }
        }
        for (CellEvaluationContext ctxt : changedContexts) {
            this.factory.getSelection().getWorkbook().getFormulaContext().evaluate(this.factory.getSelection().getWorkbook(), ctxt);
        }
    }

    private void saveOldValues(CellRange3 range) {
        int maxColumn = this.factory.getSelection().getMaxColumn();
        int maxRow = this.factory.getSelection().getMaxRow();
        this.oldTexts = new HashMap();
        this.oldStyles = new HashMap();
        for (CellPosition3 cp : range.getCellsUpTo(maxRow, maxColumn)) {
            CellData cell = this.factory.getSelection().getCellCached(cp, true);
            String cellText = cell.getText();
            this.oldTexts.put(cp, cellText);
            CellStyle style = cell.getStyle();
            // A cell without a style records the current sheet's getFirstColumnStyle value;
            // otherwise the style's getBorderIndex value is stored.
            int defaultStyleIdx = this.factory.getSelection().getCurrentSheet().getFirstColumnStyle();
            if (style != null) {
                defaultStyleIdx = style.getBorderIndex();
            }
            this.oldStyles.put(cp, defaultStyleIdx);
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionId", getClass().getCanonicalName());
        // These keys are camel case, unlike those of the insert actions; fromJson reads the same
        // five keys.
        jsonObject.put("firstRow", this.range.getFirstRow());
        jsonObject.put("firstCol", this.range.getFirstCol());
        jsonObject.put("lastRow", this.range.getLastRow());
        jsonObject.put("lastCol", this.range.getLastCol());
        jsonObject.put("sheetIndex", this.range.getSheetIndex());
        return jsonObject;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        int firstRow;
        int firstCol;
        int lastRow;
        int lastCol;
        int sheetIndex;

        if (object == null) {
            return;
        }
        if (object.has("firstRow")) {
            firstRow = object.getInt("firstRow");
        } else {
            firstRow = 0;
        }
        if (object.has("firstCol")) {
            firstCol = object.getInt("firstCol");
        } else {
            firstCol = 0;
        }
        if (object.has("lastRow")) {
            lastRow = object.getInt("lastRow");
        } else {
            lastRow = 0;
        }
        if (object.has("lastCol")) {
            lastCol = object.getInt("lastCol");
        } else {
            lastCol = 0;
        }
        if (object.has("sheetIndex")) {
            sheetIndex = object.getInt("sheetIndex");
        } else {
            // Every missing key, sheetIndex included, falls back to 0, and the rebuilt range is
            // not normalized.
            sheetIndex = 0;
        }
        this.range = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
    }

    @Override
    public boolean execute() {
        this.undone = false;
        if (this.range != null) {
            // After fromJson the snapshots are still null, so they are taken here from the current
            // cell contents, before any change.
            if (this.oldTexts == null || this.oldStyles == null) {
                saveOldValues(this.range);
            }
            CellPosition3 topLeftCellPos = this.range.topLeftCell();
            CellData dataToCopyTo = this.factory.getSelection().getCellCached(topLeftCellPos, true);
            CellStyle targetCellStyleToCopy = dataToCopyTo.getStyle();
            // Picks the merged content. If the top-left text is empty, the first non-empty cell
            // found supplies the text and, when it has one, the style.
            if (dataToCopyTo.getText().equals("")) {
                // Take the text of the first non-empty cell after the top-left one
                CellData data = null;
                boolean ignoreLast = true;
                for (CellPosition3 pos : this.range.getCellsUpTo(this.factory.getSelection().getMaxRow(), this.factory.getSelection().getMaxColumn())) {
                    if (ignoreLast) {
                        ignoreLast = false;
                    } else {
                        data = this.factory.getSelection().getCell(pos);
                        if (data != null && !data.getText().equals("")) {
                            break;
                        }
                        // Reset on each miss, so a loop that finds no non-empty cell leaves data
                        // null and the top-left cell unchanged.
                        data = null;
                    }
                }
                if (data != null) {
                    dataToCopyTo.setText(data.getText());
                    if (data.getStyle() != null) {
                        targetCellStyleToCopy = data.getStyle();
                    }
                    this.factory.getSheetModel().invalidate();
                }
            }
            // A new workbook style is created from the chosen one and registered. Its index then
            // goes to the top-left cell and to every blanked cell, so the whole range shares one
            // style.
            CellStyle newStyle = this.factory.getSelection().getWorkbook().createCellStyle(targetCellStyleToCopy);
            newStyle.copyStyleFrom(targetCellStyleToCopy);
            int styleIndex = this.factory.getSelection().getWorkbook().getCellStyleIndex(this.factory.getSelection().getWorkbook().createCellStyle(newStyle));
            dataToCopyTo.setStyleIndex(styleIndex);
            for (CellPosition3 pos2 : this.range.getCellsUpTo(this.factory.getSelection().getMaxRow(), this.factory.getSelection().getMaxColumn())) {
                CellData data2 = this.factory.getSelection().getCellCached(pos2, false);
                // The top-left cell, and any cell without data or an evaluation context, are
                // skipped. Each other cell loses its text, gets setIntValue(3) on its context and
                // takes the shared style index.
                if (!(data2 == null || data2.getEvaluationContext() == null || pos2.equals(topLeftCellPos))) {
                    data2.setText("");
                    data2.getEvaluationContext().setIntValue(3);
                    data2.setStyleIndex(styleIndex);
                }
            }
            // Cleared so the borders of an earlier run are not kept. Positions here cover the full
            // rectangle and are not capped at the sheet's max row and column.
            this.oldBorders.clear();
            int firstColumn = this.range.getFirstCol();
            int lastColumn = this.range.getLastCol();
            for (int row = this.range.getFirstRow(); row <= this.range.getLastRow(); row++) {
                for (int col = firstColumn; col <= lastColumn; col++) {
                    CellPosition3 currentPos = new CellPosition3(row, col, this.range.getSheetIndex());
                    CellData tmpCell = this.factory.getSelection().loadCell(currentPos, true, this.range.getSheetIndex());
                    if (tmpCell != null) {
                        this.oldBorders.put(currentPos, collectBorders(tmpCell));
                    }
                }
            }
            // The top-left cell's borders are applied to the whole range in one call.
            HashSet<BorderInfo> newBorders = collectBorders(dataToCopyTo);
            this.factory.getContext().getSpreadsheet().viewHelper.applyBorders(newBorders, this.range, this.range.getSheetIndex());
            // Formula cells in the range are re-evaluated after their texts and styles have
            // changed.
            refreshCells();
            this.factory.getSheetModel().scrollToCell(this.factory.getSelection().selection.getFirstRow(), this.factory.getSelection().getSelectionColumn());
            this.factory.getSelection().updateMergeRange(this.range, this.range.getSheetIndex());
            this.factory.getContext().runOnUi(new MergeCellsTask(this));
            // When the merged range is not on the active sheet, a MergeCellsCompleteListener is
            // also registered on the Quicksheet.
            if (this.range.getSheetIndex() != this.factory.getSelection().getActiveSheetIndex()) {
                this.factory.getQuicksheet().addListener(new MergeCellsCompleteListener(this));
            }
            this.factory.applyRowFormat(this.range, this.range.getSheetIndex());
        }
        return true;
    }

    @Override
    public boolean undo() {
        this.undone = false;
        if (this.range != null) {
            int maxColumn = this.factory.getSelection().getMaxColumn();
            int maxRow = this.factory.getSelection().getMaxRow();
            this.factory.getSelection().removeMergeRange(this.range, this.range.getSheetIndex());
            // Border restoration is skipped when there is no context or view helper. Otherwise
            // each recorded cell gets its own single-cell range on the merged sheet.
            if(oldBorders != null && this.factory.getContext() !=null && this.factory.getContext().getSpreadsheet().viewHelper != null) {
				for (CellPosition3 cp : this.oldBorders.keySet()) {
					CellRange3 cpRange = new CellRange3(cp.row, cp.column, this.range.getSheetIndex());
					HashSet<BorderInfo> borderInfos = this.oldBorders.get(cp);
					if (borderInfos != null) {
						this.factory.getContext().getSpreadsheet().viewHelper.applyBorders(borderInfos, cpRange, cpRange.getSheetIndex());
					}
				}
			}
            // Every position visited needs entries in oldTexts and oldStyles. The bounds match
            // those used by saveOldValues only while the sheet's max row and column are unchanged.
            for (CellPosition3 cp2 : this.range.getCellsUpTo(maxRow, maxColumn)) {
                CellData cell = this.factory.getSelection().getCellCached(cp2, true);
                cell.setStyleIndex(this.oldStyles.get(cp2).intValue());
                cell.setText(this.oldTexts.get(cp2));
            }
            refreshCells();
            this.factory.getSheetModel().scrollToCell(this.factory.getSelection().selection.getFirstRow(), this.factory.getSelection().getSelectionColumn());
            this.factory.getContext().runOnUi(new MergeCellsUndoTask(this));
            // Row formatting is reapplied to the range after the cells have been restored.
            this.factory.applyRowFormat(this.range, this.range.getSheetIndex());
        }
        return true;
    }

    @Override
    public boolean isDone() {
        return this.undone;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MergeCellsAction other = (MergeCellsAction) obj;
        // Only the range decides equality; the snapshots and the callback are ignored.
        if (this.range == null) {
            if (other.range != null) {
                return false;
            }
        } else if (!this.range.equals(other.range)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i;
        CellRange3 cellRange3 = this.range;
        if (cellRange3 == null) {
            i = 0;
        } else {
            i = cellRange3.hashCode();
        }
        // A null range hashes to 31; otherwise the result is the range hash plus 31, which stays
        // consistent with equals.
        return i + 31;
    }
}
