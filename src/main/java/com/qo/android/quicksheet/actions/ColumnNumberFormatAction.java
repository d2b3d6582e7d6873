/*
 * Sets one number format name on every column in the action's range and can put the old formats
 * back. execute records each column style's format name. It then calls captureOriginalFormats,
 * which records every stored cell's format in those columns and overwrites it, and finally writes
 * the new format into a copied column style. undo restores cell formats from the per-cell record,
 * falling back to the saved column format and then to General, and afterwards writes the saved
 * column formats back. Both maps are filled by execute, so undo must run after it on the same
 * instance.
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
import unnamed.ColumnNumberFormatResetTask;
import unnamed.ColumnNumberFormatTask;

public class ColumnNumberFormatAction extends BasicRowColumnFormatAction {

    /**
     * The format name to apply; the only field serialized here and the only one added to equals
     * and hashCode.
     */
    private String numberFormat;
    /**
     * Maps each column index to the column style's format name before execute, or General when the
     * column has no style or no name.
     */
    private HashMap<Integer, String> columnFormats;
    /**
     * Maps each cell position to the cell's format name before execute. Cells skipped by the merge
     * test or with no data have no entry.
     */
    private HashMap<CellPosition3, String> originalFormats;

    public ColumnNumberFormatAction() {
        actionsFactory = ActionsFactory.getInstance();
    }

    public ColumnNumberFormatAction(ActionsFactory actionsFactory, String numberFormat) {
        super(actionsFactory, actionsFactory.getSelection().selection, actionsFactory.getSelection().getWorkbook().getActiveSheetIndex());
        this.numberFormat = numberFormat;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject oJSONObject = super.toJson();
        // The null check guards only the two puts; a null base object is returned as it is.
        if (oJSONObject != null) {
            oJSONObject.put("actionId", this.getClass().getCanonicalName());
            oJSONObject.put("destinationNumberFormat",numberFormat);
        }
        return oJSONObject;
    }

    @Override
    public final void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            super.fromJson(oJSONObject);

            // A missing key leaves numberFormat unchanged, which after the no-argument constructor
            // means null.
            if (oJSONObject.has("destinationNumberFormat"))
                numberFormat = oJSONObject.getString("destinationNumberFormat");
        }
    }


    @Override
    public final boolean execute() {
        finished = false;
        columnFormats = new HashMap<Integer, String>();
        
        int start = cellRange.getFirstCol();
        int end = cellRange.getLastCol();
        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);

        // Adds one entry per column in the range. For columns 2 to 4 with only column 3 styled
        // 0.00, the map becomes 2 to General, 3 to 0.00 and 4 to General.
        for (int i = start; i <= end; i++) {
            String format = "General";
            CellStyle rowStyle = sheetModel.getColumnStyle(i);
            if (rowStyle != null && rowStyle.getFormatName() != null)
                format = rowStyle.getFormatName();
            
            columnFormats.put(i, format);
        }

        // Column formats are captured before applyFormatToRows and cell formats after it.
        // captureOriginalFormats also writes the new format into the cells, so the loop below
        // changes only column styles.
        applyFormatToRows();
        captureOriginalFormats();

        // start is advanced in this loop, so after it start no longer holds the first column.
        while(start <= end){
            actionsFactory.getSelection().evictColumn(start);
            
            CellStyle rowStyle = sheetModel.getColumnStyle(start);
            // The current column style, possibly null, is copied through createCellStyle. The copy
            // is changed and copied again, and the column stores that copy's workbook index.
            rowStyle = workbook.createCellStyle(rowStyle);
            if (rowStyle != null) {
                rowStyle.setFormatName(numberFormat);
                int actualIndex = workbook.getCellStyleIndex(workbook.createCellStyle(rowStyle));
                sheetModel.setColumnStyle(start, actualIndex);
            }
            
            start++;
        }
        
        actionsFactory.getContext().runOnUi(new ColumnNumberFormatTask(this));
        return true;
    }

    /**
     * Reads the selected row and column from the sheet model, shows that cell's data in the
     * context's cell input and redraws the sheet model. Only the action's factory is used.
     */
    public static void applyFormat(final ColumnNumberFormatAction action) {
        int row = action.actionsFactory.getSheetModel().getSelectedRow();
        int column = action.actionsFactory.getSheetModel().getSelectedColumn();

        CellData cell = action.actionsFactory.getSheetModel().getCellData(row, column);
        action.actionsFactory.getContext().showCellInput(cell);
        action.actionsFactory.getSheetModel().invalidate();
    }

    @Override
    public final boolean undo() {
        finished = false;

        ChartSheetModel sheetModel = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        int fc = cellRange.getFirstCol();
        int lc = cellRange.getLastCol();

        if (sheetModel != null) {
            // Every stored row is visited with no row bound, and only cells whose column lies in
            // the range are restored.
            Iterator<ChartRow> iterator = sheetModel.rowIterator();
            while (iterator.hasNext()) {
                ChartRow chartRow = iterator.next();
                if (chartRow != null) {
                    Iterator<CellEvaluationContext> rowIterator = chartRow.cellIterator();
                    while (rowIterator.hasNext()) {
                        CellEvaluationContext cellEvaluationContext = rowIterator.next();

                        CellPosition3 position = new CellPosition3(chartRow.getRowIndex(), cellEvaluationContext.getColumnIndex(), sheetIndex);
                        String format = "General";

                        if (cellEvaluationContext.getColumnIndex() >= fc && cellEvaluationContext.getColumnIndex() <= lc) {	

                            // A recorded cell format wins. Otherwise the column's saved format is
                            // used, or General if there is none, so a cell created after execute
                            // gets its column's old format.
                            if (originalFormats.containsKey(position)) {
                                format = originalFormats.get(position);
                            }
                            else {
                                int colIndex = cellEvaluationContext.getColumnIndex();
                                format = columnFormats.get(colIndex);
                                if (format == null)
                                    format = "General";
                            }

                            CellData cellData = actionsFactory.getSelection().loadCell(position, true, sheetIndex);

                            // Merged cells are skipped by the same rule as in
                            // captureOriginalFormats, so those cells are neither changed by
                            // execute nor restored here.
                            if (actionsFactory.getSheetModel().isInMergeCell(position) && !cellRange.isSingleCell() && !actionsFactory.getContext().containsMergedArea(position,
                                    cellRange)) {
                                continue;
                            }

                            cellData.setFormatName(format);
                            actionsFactory.getSheetModel().invalidateCell(position);
                        }

                    }
                }
            }

        }        

        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        sheetModel = workbook.getSheet(sheetIndex);
        int start = cellRange.getFirstCol();
        int end = cellRange.getLastCol();

        // Column styles are restored after the cells by copying the current style and setting the
        // name saved by execute, which has an entry for every column in the range.
        for (int column = start; column <= end; column++) {
            actionsFactory.getSelection().evictColumn(column);
            actionsFactory.getSheetModel().invalidateColumn(column);
            CellStyle rowStyle = sheetModel.getColumnStyle(column);
            rowStyle = workbook.createCellStyle(rowStyle);
            if (rowStyle != null) {
                String formatName = columnFormats.get(column);
                rowStyle.setFormatName(formatName);
                int actualIndex = workbook.getCellStyleIndex(workbook.createCellStyle(rowStyle));
                sheetModel.setColumnStyle(column, actualIndex);
            }
        }

        actionsFactory.getSelection().evictRows(start, end);
        actionsFactory.getContext().runOnUi(new ColumnNumberFormatResetTask(this));
        return true;

    }

    /**
     * Both records and applies. Each stored cell in the range's columns that passes the merge test
     * has its current format saved, is given numberFormat, and is invalidated.
     */
    private void captureOriginalFormats() {
        originalFormats = new HashMap<CellPosition3, String>();
        ChartSheetModel sheetModel = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);

        int fc = cellRange.getFirstCol();
        int lc = cellRange.getLastCol();

        if (sheetModel != null) {
            Iterator<ChartRow> iterator = sheetModel.rowIterator();
            while (iterator.hasNext()) {
                ChartRow chartRow = iterator.next();
                if (chartRow != null) {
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

                            // A cell with no style is recorded as General; a styled cell's format
                            // name is stored as returned, even when null.
                            if (cellData != null) {
                                if (cellData.getStyle() != null) {
                                    CellStyle style = cellData.getStyle();
                                    if (style != null) {
                                        String formatName = style.getFormatName();
                                        originalFormats.put(position, formatName);
                                    }
                                    else {
                                        originalFormats.put(position, "General");
                                    }
                                }
                                else {
                                    originalFormats.put(position, "General");
                                }

                                cellData.setFormatName(numberFormat);
                                actionsFactory.getSheetModel().invalidateCell(position);

                            }
                        }

                    }
                }
            }
        }

        // After all cells are changed, the factory's applyRowFormat runs once for the whole range
        // on the action's sheet.
        actionsFactory.applyRowFormat(cellRange, sheetIndex);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;

        // Equal when the base class agrees, the class matches and the format names match; a null
        // name equals only another null name.
        ColumnNumberFormatAction other = (ColumnNumberFormatAction) obj;
        if (numberFormat == null) {
            if (other.numberFormat != null)
                return false;
        }
        else if (!numberFormat.equals(other.numberFormat))
            return false;
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Combines the base hash with the format name's hash (0 for null) using 31, consistent
        // with equals.
        return prime * result + ((numberFormat == null) ? 0 : numberFormat.hashCode());
    }

}
