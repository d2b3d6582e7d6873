/*
 * Turns text wrapping on or off for every column in the action's range and can undo it. execute
 * saves each column style's wrap flag. It then calls captureOriginalWraps, which saves each stored
 * cell's flag in those columns and sets the new value on it, and finally writes the new flag into
 * a copied column style. undo restores cells in the range's rows and columns from the per-cell
 * record, falling back to the column's saved flag and then to false, and afterwards restores
 * column styles. The transient maps come only from execute, so undo needs a prior execute on the
 * same instance.
 */
package com.qo.android.quicksheet.actions;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellData;
import unnamed.CellEvaluationContext;
import unnamed.CellPosition3;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.ColumnWrapResetTask;
import unnamed.ColumnWrapTask;

public class ColumnWrapAction extends BasicRowColumnFormatAction {

    /**
     * The wrap flag to apply; it is serialized as newWrap and compared in equals and hashCode.
     */
    private boolean wrap;
    /**
     * Maps each column index to the column style's wrap flag before execute, or false when the
     * column has no style.
     */
    private transient HashMap<Integer, Boolean> columnWraps;
    /**
     * Maps each cell position to the cell's wrap flag before execute. Cells skipped by the merge
     * test or with no data have no entry.
     */
    private transient HashMap<CellPosition3, Boolean> cellWraps;

    public ColumnWrapAction () {
        actionsFactory = ActionsFactory.getInstance();
    }

    public ColumnWrapAction (ActionsFactory actionsFactory, boolean wrap) {
        super(actionsFactory, actionsFactory.getSelection().selection, actionsFactory.getSelection().getWorkbook().getActiveSheetIndex());
        this.wrap = wrap;
    }

    /**
     * 
     * @return Json head.
     * @throws JSONException
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject oJSONObject =super.toJson();
        oJSONObject.put("actionId", this.getClass().getCanonicalName());
        oJSONObject.put("newWrap", wrap);
        return oJSONObject;
    }

    /**
     * 
     * @param oJSONObject JSON head.
     * @throws JSONException
     */
    @Override
    public final void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            super.fromJson(oJSONObject);
            // A missing newWrap key leaves the flag as it was, which is false for a new instance.
            if (oJSONObject.has("newWrap"))
                wrap = oJSONObject.getBoolean("newWrap");
        }
    }

    /**
     * 
     * @return true if executed.
     */
    @Override
    public final boolean execute() {
        finished = false;
        columnWraps = new HashMap<Integer, Boolean>();

        int start = cellRange.getFirstCol();
        int end = cellRange.getLastCol();
        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);

        for (int i = start; i <= end; i++) {
            Boolean wrapVal = false;
            CellStyle rowStyle = sheetModel.getColumnStyle(i);
            // The prior per-column value is read from isWrapText; undo writes it back through
            // setWrapText.
            if (rowStyle != null)
                wrapVal = rowStyle.isWrapText();

            columnWraps.put(i, wrapVal);
        }

        // Column flags are captured before applyFormatToRows and cell flags after it.
        // captureOriginalWraps also applies the new flag to cells, so the loop below handles only
        // column styles.
        applyFormatToRows();
        captureOriginalWraps();
        
        while(start <= end){
            actionsFactory.getSelection().evictColumn(start);
            CellStyle rowStyle = sheetModel.getColumnStyle(start);
            // The column style is copied, changed, copied again and stored by its workbook index,
            // as the number format action does.
            rowStyle = workbook.createCellStyle(rowStyle);
            if (rowStyle != null) {
                rowStyle.setWrapText(wrap);
                int actualIndex = workbook.getCellStyleIndex(workbook.createCellStyle(rowStyle));
                sheetModel.setColumnStyle(start, actualIndex);
            }
            start++;
        }		
        actionsFactory.getContext().runOnUi(new ColumnWrapTask(this));
        return true;
    }

    /**
     * Shows the currently selected cell's data in the context's cell input and redraws the sheet
     * model. Only the action's factory is used.
     */
    public static void applyWrap(final ColumnWrapAction action) {
        int row = action.actionsFactory.getSheetModel().getSelectedRow();
        int column = action.actionsFactory.getSheetModel().getSelectedColumn();

        CellData cell = action.actionsFactory.getSheetModel().getCellData(row, column);
        action.actionsFactory.getContext().showCellInput(cell);
        action.actionsFactory.getSheetModel().invalidate();
    }
    
    /**
     * 
     * @return true if undo operation is executed.
     */
    @Override
    public final boolean undo() {
        finished = false;

        ChartSheetModel sheetModel = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        // Undo filters rows by the range's row bounds and cells by its columns.
        int starIndex = cellRange.getFirstRow();
        int endIndex = cellRange.getLastRow();

        if (sheetModel != null) {
            Iterator<ChartRow> iterator = sheetModel.rowIterator();
            while (iterator.hasNext()) {
                // With rows 0 to 9 and columns 2 to 3, a cell at row 12 or in column 4 is left
                // untouched.
                ChartRow chartRow = iterator.next();                
                if (chartRow.getRowIndex() < starIndex || chartRow.getRowIndex() > endIndex)
                    continue;
                
                Iterator<CellEvaluationContext> rowIterator = chartRow.cellIterator();
                while (rowIterator.hasNext()) {
                    CellEvaluationContext cellEvaluationContext = rowIterator.next();
                    if (cellEvaluationContext.getColumnIndex() < cellRange.getFirstCol() || cellEvaluationContext.getColumnIndex() > cellRange.getLastCol())
                        continue;
                    CellPosition3 position = new CellPosition3(chartRow.getRowIndex(), cellEvaluationContext.getColumnIndex(), sheetIndex);

                    Boolean wrap = false;

                    // A recorded cell flag wins. Otherwise the column's saved flag is used, or
                    // false if there is none, so cells created after execute take their column's
                    // old flag.
                    if (cellWraps.containsKey(position)) {
                        wrap = cellWraps.get(position);
                    }
                    else {
                        int colIndex = cellEvaluationContext.getColumnIndex();
                        wrap = columnWraps.get(colIndex);
                        if (wrap == null)
                            wrap = false;
                    }

                    CellData cellData = actionsFactory.getSelection().loadCell(position, true, sheetIndex);

                    // A cell is rewritten only when it is outside a merge, the range is one cell,
                    // or containsMergedArea returns true. This is the inverse of the skip test in
                    // captureOriginalWraps.
                    if (!actionsFactory.getSheetModel().isInMergeCell(position) || cellRange.isSingleCell() || actionsFactory.getContext().containsMergedArea(position,
                            cellRange)) {
                        cellData.setWrap(actionsFactory.getSelection(), wrap);
                        actionsFactory.getSheetModel().invalidateCell(position);
                    }

                }
            }
        }

        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        sheetModel = workbook.getSheet(sheetIndex);
        int start = cellRange.getFirstCol();
        int end = cellRange.getLastCol();

        for (int column = start; column <= end; column++) {
            actionsFactory.getSelection().evictColumn(column);
            actionsFactory.getSheetModel().invalidateColumn(column);
            CellStyle rowStyle = sheetModel.getColumnStyle(column);
            rowStyle = workbook.createCellStyle(rowStyle);
            if (rowStyle != null) {

                // Only columns with a saved flag are restored; execute saves one for every column
                // in the range.
                Boolean wrap = columnWraps.get(column);
                if (wrap != null) {
                    rowStyle.setWrapText(wrap);
                    int actualIndex = workbook.getCellStyleIndex(workbook.createCellStyle(rowStyle));
                    sheetModel.setColumnStyle(column, actualIndex);
                }
            }
        }
        // After the columns are restored, evictRows is called and the reset task is queued for the
        // UI.
        actionsFactory.getSelection().evictRows(start, end);
        
        actionsFactory.getContext().runOnUi(new ColumnWrapResetTask(this));
        return true;

    }

    /**
     * Both records and applies, across all rows. For each stored cell in the range's columns that
     * passes the merge test, it saves the old flag (false when the cell has no style) and then
     * gives the cell the action's new flag.
     */
    private void captureOriginalWraps() {
        cellWraps = new HashMap<CellPosition3, Boolean>();
        ChartSheetModel sheetModel = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);

        int fc = cellRange.getFirstCol();
        int lc = cellRange.getLastCol();

        if (sheetModel != null) {
            Iterator<ChartRow> iterator = sheetModel.rowIterator();
            while (iterator.hasNext()) {
                ChartRow chartRow = iterator.next();

                Iterator<CellEvaluationContext> rowIterator = chartRow.cellIterator();
                while (rowIterator.hasNext()) {
                    CellEvaluationContext cellEvaluationContext = rowIterator.next();

                    if (cellEvaluationContext.getColumnIndex() >= fc && cellEvaluationContext.getColumnIndex() <= lc) {
                        CellPosition3 position = new CellPosition3(chartRow.getRowIndex(), cellEvaluationContext.getColumnIndex(), sheetIndex);
                        CellData cellData = actionsFactory.getSelection().loadCell(position, true, sheetIndex);

                        if (actionsFactory.getSheetModel().isInMergeCell(position) && !cellRange.isSingleCell() && !actionsFactory.getContext().containsMergedArea(position,
                                cellRange)) {
                            continue;
                        }

                        if (cellData != null) {
                            if (cellData.getStyle() != null) {
                                CellStyle style = cellData.getStyle();
                                if (style != null) {
                                    boolean wrap = style.isWrapText();
                                    cellWraps.put(position, wrap);
                                }
                                else {
                                    cellWraps.put(position, false);
                                }
                            }
                            else {
                                cellWraps.put(position, false);
                            }

                            // Here wrap is the action's field, because the local wrap declared
                            // above exists only inside its block, so each cell receives the new
                            // value.
                            cellData.setWrap(actionsFactory.getSelection(), wrap);
                            actionsFactory.getSheetModel().invalidateCell(position);

                        }
                    }

                }
            }
        }
    }

    /**
     * 
     * @param obj compares the the objects.
     * @return true if both are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;

        ColumnWrapAction other = (ColumnWrapAction) obj;
        // Two actions with different flags are never equal, even when their ranges match.
        if (wrap != other.wrap)
            return false;
        return super.equals(other);
    }

    /**
     * 
     * @return hash code for the object.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean uses as hashes for true and false, combined with
        // the base hash using 31.
        return prime * result + (wrap ? 1231 : 1237);
    }

}
