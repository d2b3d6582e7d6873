/*
 * Sets a number format name on the selected rows and on the existing cells in them, keeping the
 * old names for undo. execute runs the inherited column step, records each visited cell's format
 * in cellOldFormats before setting the new one, then gives every row in the range a style from
 * createCellStyle with the new format, recording the old row format in rowOldFormats. Afterwards
 * it registers a RowNumberFormatListener and calls applyRowFormat when the target sheet is not the
 * active one, or posts RowNumberFormatTask otherwise. undo restores cells, then rows, and posts
 * RowNumberFormatFinishTask.
 */
package com.qo.android.quicksheet.actions;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellData;
import unnamed.CellPosition3;
import unnamed.CellEvaluationContext;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.RowNumberFormatChangeListener;
import unnamed.RowNumberFormatFinishTask;
import unnamed.RowNumberFormatListener;
import unnamed.RowNumberFormatTask;

public class RowNumberFormatAction extends BasicRowColumnFormatAction{
    /**
     * Old format per row index, filled by execute for every index in the range; "General" when the
     * row did not exist or had no style.
     */
    private HashMap<Integer, String> rowOldFormats;
    /**
     * Old format per cell position; a cell with no style, or a position for which loadCell
     * returned null, is stored as "General".
     */
    private HashMap<CellPosition3, String> cellOldFormats;
    /**
     * The format applied by execute; together with the inherited state it is the only data toJson
     * writes.
     */
    private String destinationNumberFormat;

    /**
     * Instantiates a new row number format change action.
     */
    public RowNumberFormatAction() {
        super();
        this.actionsFactory = ActionsFactory.getInstance();
    }

    /**
     * Instantiates a new row number format change action.
     * 
     * @param actionsFactory
     *            the actions factory
     * @param destinationNumberFormat
     *            the destination number format
     */
    public RowNumberFormatAction(final ActionsFactory actionsFactory, final String destinationNumberFormat) {
        super(actionsFactory, actionsFactory.getSelection().selection, actionsFactory.getSelection().getActiveSheetIndex());
        this.destinationNumberFormat = destinationNumberFormat;
    }

    /**
     * Adds the refresh listener for.
     * 
     * @param numberFormatChangeAction
     *            the number format change action
     */
    public static void addRefreshListenerFor(final RowNumberFormatAction numberFormatChangeAction) {
        // Only posts RowNumberFormatTask for the action through runOnUi, via registerListener.
        numberFormatChangeAction.registerListener();
    }

    public static void addFormatListener(RowNumberFormatAction action) {
        // Registers on the factory context a RowNumberFormatChangeListener that wraps the action.
        action.actionsFactory.getContext().addChangeListener(new RowNumberFormatChangeListener(action));
    }

    private void registerListener() {
        this.actionsFactory.getContext().runOnUi(new RowNumberFormatTask(this));
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonAction = super.toJson();
        jsonAction.put("actionId", this.getClass().getCanonicalName());
        // org.json's put removes the key when the value is null, so a null format is not written
        // and fromJson then leaves the field as it was.
        jsonAction.put("destinationNumberFormat", this.destinationNumberFormat);
        return jsonAction;
    }

    /**
     * From json.
     * 
     * @param jsonAction
     *            the json action
     * @throws JSONException
     *             the jSON exception
     */
    @Override
    public final void fromJson(final JSONObject jsonAction) throws JSONException {
        if (jsonAction == null) {
            return;
        }
        super.fromJson(jsonAction);
        // Without the key, destinationNumberFormat keeps its current value, which is null for an
        // action built with the no-argument constructor.
        if(jsonAction.has("destinationNumberFormat"))
            this.destinationNumberFormat = jsonAction.getString("destinationNumberFormat");
    }

    /**
     * Execute.
     * 
     * @return true, if successful
     */
    @Override
    public final boolean execute() {
        this.finished = false;

        // Runs before the cell and row steps below.
        this.applyFormatToColumns();

        int firstRow = this.cellRange.getFirstRow();
        int lastRow = this.cellRange.getLastRow();
        CellData tempCell = null;
        ChartSheetModel currentSheet = this.actionsFactory.getSelection().getWorkbook().getSheet(this.sheetIndex);
        // Replaced on every execute.
        this.cellOldFormats = new HashMap<CellPosition3, String>();
        if (currentSheet != null) {
            Iterator<ChartRow> rowsIterator = currentSheet.rowIterator();
            ChartRow row;
            while (rowsIterator.hasNext()) {
                row = rowsIterator.next();
                if (row == null) {
                    continue;
                }

                // Stops at the first row past lastRow; this relies on rowIterator yielding rows in
                // ascending index order.
                if (row.getRowIndex() > lastRow) {
                    break;
                }

                if (row.getRowIndex() < firstRow || row.getRowIndex() > lastRow) {
                    continue;
                }

                Iterator<CellEvaluationContext> cellContextIterator = row.cellIterator();
                while (cellContextIterator.hasNext()) {
                    CellEvaluationContext cellContext = cellContextIterator.next();
                    CellPosition3 position = new CellPosition3(cellContext.getRowIndex(), cellContext.getColumnIndex(), this.sheetIndex);
                    tempCell = this.actionsFactory.getSelection().loadCell(position, false, this.sheetIndex);
                    if (tempCell != null) {
                        boolean cellRecorded = this.actionsFactory.getSheetModel().isInMergeCell(position);
                        // A cell inside a merged cell is skipped when the range is not a single
                        // cell and containsMergedArea is false for it and the range; such a cell
                        // gets no entry in cellOldFormats.
                        if (cellRecorded && !this.cellRange.isSingleCell() && !this.actionsFactory.getContext().containsMergedArea(position, this.cellRange)) {
                            continue;
                        }
                        // register the old format
                        if (tempCell.getStyle() != null) {
                            this.cellOldFormats.put(position, tempCell.getStyle().getFormatName());
                        } else {
                            this.cellOldFormats.put(position, "General");
                        }

                        // set the new format
                        tempCell.setFormatName(this.destinationNumberFormat);
                        // Invalidated only after the format name is set on the cell.
                        this.actionsFactory.getSheetModel().invalidateCell(position);
                    } else {
                        // A null cell still records "General", so undo later sets "General" at
                        // that position.
                        this.cellOldFormats.put(position, "General");
                    }
                }
            }
        }


        // Loops over every row index in the range, including rows not yet in the sheet.
        this.rowOldFormats = new HashMap<Integer, String>();
        CellStyle rowStyle;
        ChartWorkbook workbook = this.actionsFactory.getSelection().getWorkbook();
        ChartSheetModel activeSheet = workbook.getSheet(this.sheetIndex);
        int row = this.cellRange.getFirstRow();
        int lastRowIndex = this.cellRange.getLastRow();
        for (; row <= lastRowIndex; row++) {
            // Each row is evicted from the selection before its style changes.
            this.actionsFactory.getSelection().evictRow(row);
            ChartRow chartRow = activeSheet.getRow(row);
            // rowCreated stays true only when the row already existed; a row made here by
            // getOrCreateRow records "General".
            boolean rowCreated = true;
            if (chartRow == null) {
                // create the row
                chartRow = activeSheet.getOrCreateRow(row);
                rowCreated = false;
            }

            rowStyle = chartRow.getStyle();
            // Example: an existing row whose style format is "0.00" records "0.00"; a new row, or
            // one with no style, records "General".
            String oldFormat = rowCreated && rowStyle != null ? rowStyle.getFormatName() : "General";
            this.rowOldFormats.put(row, oldFormat);

            // The row receives a style built by createCellStyle from its current one with the new
            // format, stored as its workbook index cast to short, so an index above 32767 would
            // wrap. If createCellStyle returns null the row keeps its style.
            CellStyle copyRowStyle = workbook.createCellStyle(rowStyle);
            if (copyRowStyle != null) {
                copyRowStyle.setFormatName(this.destinationNumberFormat);
                // set the index of the style
                chartRow.setStyleIndex((short) workbook.getCellStyleIndex(copyRowStyle));
            }
        }

        // The sheet index comes from construction or fromJson and can differ from the active
        // sheet; then a listener is added and applyRowFormat is called, otherwise only the UI task
        // is posted.
        if (this.sheetIndex != this.actionsFactory.getSelection().getActiveSheetIndex()) {
            this.actionsFactory.getQuicksheet().addListener(new RowNumberFormatListener(this));
            this.actionsFactory.applyRowFormat(this.cellRange, this.cellRange.getSheetIndex());
        } else {
            this.registerListener();
        }

        // Always returns true.
        return true;
    }

    /**
     * Undo.
     * 
     * @return true, if successful
     */
    @Override
    public final boolean undo() {
        this.finished = false;
        CellData tempCell = null;
        ChartSheetModel currentSheet = this.actionsFactory.getSelection().getWorkbook().getSheet(this.sheetIndex);
        int firstRow = this.cellRange.getFirstRow();
        int lastRow = this.cellRange.getLastRow();
        if (currentSheet != null) {
            // Unlike execute, this walks every sheet row and filters by range without stopping
            // early.
            Iterator<ChartRow> rowIterator = currentSheet.rowIterator();
            while (rowIterator.hasNext()) {
                ChartRow row = rowIterator.next();

                if (row.getRowIndex() < firstRow || row.getRowIndex() > lastRow) {
                    continue;
                }

                CellPosition3 position;
                Iterator<CellEvaluationContext> cellIterator = row.cellIterator();
                while (cellIterator.hasNext()) {
                    CellEvaluationContext cellContext = cellIterator.next();
                    // The position uses the row's own index.
                    position = new CellPosition3(row.getRowIndex(), cellContext.getColumnIndex(), this.sheetIndex);
                    String oldFormat;
                    // Lookup order: the cell's recorded format, then the row's old format, then
                    // "General". A cell added after execute in a row whose old format was "0%" is
                    // therefore set to "0%".
                    if (this.cellOldFormats.containsKey(position)) {
                        oldFormat = this.cellOldFormats.get(position);
                    } else {
                        int rowIndex = row.getRowIndex();
                        oldFormat = this.rowOldFormats.get(rowIndex);
                        if (oldFormat == null) {
                            oldFormat = "General";
                        }
                    }
                    // Loaded with true as the second argument, unlike the false used in execute.
                    tempCell = this.actionsFactory.getSelection().loadCell(position, true, this.sheetIndex);
                    boolean cellRecorded = this.actionsFactory.getSheetModel().isInMergeCell(position);
                    // Same merged-cell filter as execute, so cells skipped there are skipped here
                    // too when the merge state is unchanged.
                    if (cellRecorded && !this.cellRange.isSingleCell() && !this.actionsFactory.getContext().containsMergedArea(position, this.cellRange)) {
                        continue;
                    }
                    // restore the old format
                    tempCell.setFormatName(oldFormat);
                    this.actionsFactory.getSheetModel().invalidateCell(position);
                }
            }
        }

        CellStyle rowStyle;
        ChartWorkbook workbook = this.actionsFactory.getSelection().getWorkbook();
        ChartSheetModel activeSheet = workbook.getSheet(this.sheetIndex);
        // Restores every row in the range, creating rows that no longer exist.
        int row = this.cellRange.getFirstRow();
        int lastRowIndex = this.cellRange.getLastRow();
        for (; row <= lastRowIndex; row++) {
            this.actionsFactory.getSelection().evictRow(row);
            ChartRow chartRow = activeSheet.getRow(row);
            if (chartRow == null) {
                // create the row
                chartRow = activeSheet.getOrCreateRow(row);
            }

            rowStyle = workbook.createCellStyle(chartRow.getStyle());
            if (rowStyle != null) {
                // A row gets a new style only when an old format was recorded for it; execute
                // records one for each row in the range.
                if (this.rowOldFormats.get(row) != null) {
                    rowStyle.setFormatName(this.rowOldFormats.get(row));
                    // set the index of the style
                    chartRow.setStyleIndex((short) workbook.getCellStyleIndex(rowStyle));
                }
            }
        }

        // Posted after all cells and rows are restored.
        this.actionsFactory.getContext().runOnUi(new RowNumberFormatFinishTask(this));

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && this.getClass() == obj.getClass()) {
            // Equal when it is the same instance, or the inherited equals holds, the classes match
            // and destinationNumberFormat matches, with two nulls equal; the old-format maps are
            // ignored.
            RowNumberFormatAction other = (RowNumberFormatAction) obj;
            if (this.destinationNumberFormat == null ? other.destinationNumberFormat == null : this.destinationNumberFormat.equals(other.destinationNumberFormat)) {
                result = super.equals(other);
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Same fields as equals: the inherited hash times 31 plus the format's hash, or 0 when it
        // is null.
        result = prime * result + (this.destinationNumberFormat == null ? 0 : this.destinationNumberFormat.hashCode());
        return result;
    }

}
