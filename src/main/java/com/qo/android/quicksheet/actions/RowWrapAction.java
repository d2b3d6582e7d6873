/*
 * Turns text wrapping on or off for the selected rows and the existing cells in them, keeping the
 * old flags for undo. execute runs the inherited column step, records each eligible cell's wrap
 * flag in cellOldWraps before setting the new one, then gives every row in the range a style with
 * the new flag, records the old row flag and recomputes the row height. It adds a RowWrapListener
 * when the target sheet is not active, or posts RowWrapTask otherwise, and calls applyRowFormat in
 * both cases. undo restores cells, then rows with their heights, and posts RowWrapFinishTask.
 */
package com.qo.android.quicksheet.actions;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellData;
import unnamed.CellEvaluationContext;
import unnamed.CellLayoutHelper;
import unnamed.CellPosition3;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.RowWrapChangeListener;
import unnamed.RowWrapFinishTask;
import unnamed.RowWrapListener;
import unnamed.RowWrapTask;

public class RowWrapAction extends BasicRowColumnFormatAction {
    /**
     * Old wrap flag per row index, false when the row did not exist or had no style; transient and
     * created only by execute.
     */
    private transient HashMap<Integer, Boolean> rowOldWraps;
    /**
     * Old wrap flag per cell position, false for unstyled cells and for positions for which
     * loadCell returned null; transient.
     */
    private transient HashMap<CellPosition3, Boolean> cellOldWraps;
    /**
     * The wrap state to apply; besides inherited state it is the only field toJson writes, under
     * the key newWrap.
     */
    private boolean wrap;

    /**
     * Instantiates a new row wrap change action.
     */
    public RowWrapAction() {
        super();
        this.actionsFactory = ActionsFactory.getInstance();
    }

    /**
     * Instantiates a new row wrap change action.
     * 
     * @param actionsFactory
     *            the actions factory
     * @param wrap
     *            the wrap
     */
    public RowWrapAction(final ActionsFactory actionsFactory, final boolean wrap) {
        super(actionsFactory, actionsFactory.getSelection().selection, actionsFactory.getSelection().getActiveSheetIndex());
        this.wrap = wrap;
    }

    /**
     * Adds the refresh listener for.
     * 
     * @param rowWrapChangeAction
     *            the row wrap change action
     */
    public static void addRefreshListenerFor(final RowWrapAction rowWrapChangeAction) {
        // Only posts RowWrapTask for the action through runOnUi.
        rowWrapChangeAction.registerListener();
    }

    public static void addFormatListener(RowWrapAction action) {
        // Registers on the factory context a RowWrapChangeListener that wraps the action.
        action.actionsFactory.getContext().addChangeListener(new RowWrapChangeListener(action));
    }

    private void registerListener() {
        this.actionsFactory.getContext().runOnUi(new RowWrapTask(this));
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject result = super.toJson();
        result.put("actionId", this.getClass().getCanonicalName());
        result.put("newWrap", this.wrap);
        return result;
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
        // Without newWrap the field keeps its value, which is false for a new instance.
        if (jsonAction.has("newWrap")) {
            this.wrap = jsonAction.getBoolean("newWrap");
        }
    }

    /**
     * Execute.
     * 
     * @return true, if successful
     */
    @Override
    public final boolean execute() {
        this.finished = false;

        this.applyFormatToColumns();

        int firstRow = this.cellRange.getFirstRow();
        int lastRow = this.cellRange.getLastRow();
        ChartSheetModel currentSheet = this.actionsFactory.getSelection().getWorkbook().getSheet(this.sheetIndex);
        // Replaced on every execute.
        this.cellOldWraps = new HashMap<CellPosition3, Boolean>();
        if (currentSheet != null) {
            Iterator<ChartRow> rowsIterator = currentSheet.rowIterator();
            while (rowsIterator.hasNext()) {
                ChartRow row = rowsIterator.next();
                if (row != null) {
                    // Stops at the first row past lastRow; this relies on rowIterator giving rows
                    // in ascending index order.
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
                        CellData tempCell = this.actionsFactory.getSelection().loadCell(position, false, this.sheetIndex);

                        if (tempCell != null) {
                            boolean cellRecorded = this.actionsFactory.getSheetModel().isInMergeCell(position);
                            // A cell is changed unless it lies in a merged cell, the range is not
                            // a single cell and containsMergedArea is false; skipped cells get no
                            // entry in cellOldWraps.
                            if ((!cellRecorded) || this.cellRange.isSingleCell() || this.actionsFactory.getContext().containsMergedArea(position, this.cellRange)) {
                                // register the old wrap
                                if (tempCell.getStyle() != null) {
                                    this.cellOldWraps.put(position, tempCell.getStyle().isWrapText());
                                } else {
                                    this.cellOldWraps.put(position, false);
                                }
                                // set the new wrap
                                tempCell.setWrap(this.actionsFactory.getSelection(), this.wrap);
                                this.actionsFactory.getSheetModel().invalidateCell(position);
                            }
                        } else {
                            // A null cell still records false, so undo later turns wrapping off at
                            // that position.
                            this.cellOldWraps.put(position, false);
                        }
                    }
                }
            }
        }

        // Covers every row index in the range, including rows not yet in the sheet. Each row is
        // evicted and restyled, then its height is recomputed with adjustRowHeight at the
        // selection's current scale.
        this.rowOldWraps = new HashMap<Integer, Boolean>();
        CellStyle rowStyle;
        ChartWorkbook workbook = this.actionsFactory.getSelection().getWorkbook();
        ChartSheetModel activeSheet = workbook.getSheet(this.sheetIndex);
        int row = this.cellRange.getFirstRow();
        int lastRowIndex = this.cellRange.getLastRow();
        for (; row <= lastRowIndex; row++) {
            this.actionsFactory.getSelection().evictRow(row);
            ChartRow chartRow = activeSheet.getRow(row);
            // rowCreated stays true only when the row already existed; a row made here by
            // getOrCreateRow records false.
            boolean rowCreated = true;
            if (chartRow == null) {
                // create the row
                chartRow = activeSheet.getOrCreateRow(row);
                rowCreated = false;
            }

            rowStyle = chartRow.getStyle();
            // Example: an existing row whose style wraps records true; a new or unstyled row
            // records false.
            Boolean oldWrap = rowCreated && rowStyle != null ? rowStyle.isWrapText() : false;
            this.rowOldWraps.put(row, oldWrap);

            CellStyle copyRowStyle = workbook.createCellStyle(rowStyle);

            // If createCellStyle returns null the row style is unchanged, but the height is still
            // recomputed; the style index is cast to short, so a value above 32767 would wrap.
            if (copyRowStyle != null) {
                copyRowStyle.setWrapText(this.wrap);
                // set the index of the style
                chartRow.setStyleIndex((short) workbook.getCellStyleIndex(copyRowStyle));
            }

            // update the layout
            CellLayoutHelper.adjustRowHeight(this.actionsFactory.getSelection(), this.sheetIndex, chartRow, this.actionsFactory.getSelection().scaleProvider.getScale());
        }

        // Unlike RowNumberFormatAction, applyRowFormat below runs whether or not the target sheet
        // is the active one.
        if (this.sheetIndex != this.actionsFactory.getSelection().getActiveSheetIndex()) {
            this.actionsFactory.getQuicksheet().addListener(new RowWrapListener(this));
        } else {
            this.registerListener();
        }

        // Uses the range's own sheet index.
        this.actionsFactory.applyRowFormat(this.cellRange, this.cellRange.getSheetIndex());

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

        ChartSheetModel currentSheet = this.actionsFactory.getSelection().getWorkbook().getSheet(this.sheetIndex);
        int firstRow = this.cellRange.getFirstRow();
        int lastRow = this.cellRange.getLastRow();
        if (currentSheet != null) {
            // Walks every sheet row and filters by range without an early stop.
            Iterator<ChartRow> rowIterator = currentSheet.rowIterator();
            while (rowIterator.hasNext()) {
                ChartRow row = rowIterator.next();

                if (row.getRowIndex() < firstRow || row.getRowIndex() > lastRow) {
                    continue;
                }

                Iterator<CellEvaluationContext> cellIterator = row.cellIterator();
                while (cellIterator.hasNext()) {
                    CellEvaluationContext cellContext = cellIterator.next();
                    CellPosition3 position = new CellPosition3(row.getRowIndex(), cellContext.getColumnIndex(), this.sheetIndex);
                    Boolean oldWrap;
                    // Lookup order: the cell's recorded flag, then the row's old flag, then false;
                    // a cell added after execute in a row that wrapped before is set back to
                    // wrapping.
                    if (this.cellOldWraps.containsKey(position)) {
                        oldWrap = this.cellOldWraps.get(position);
                    } else {
                        int rowIndex = row.getRowIndex();
                        oldWrap = this.rowOldWraps.get(rowIndex);
                        if (oldWrap == null) {
                            oldWrap = false;
                        }
                    }
                    // Loaded with true as the second argument, unlike execute.
                    CellData tempCell = this.actionsFactory.getSelection().loadCell(position, true, this.sheetIndex);

                    boolean cellRecorded = this.actionsFactory.getSheetModel().isInMergeCell(position);
                    // The same merged-cell filter as execute decides which cells are restored.
                    if (!cellRecorded || this.cellRange.isSingleCell() || this.actionsFactory.getContext().containsMergedArea(position, this.cellRange)) {
                        // restore the old wrap
                        tempCell.setWrap(this.actionsFactory.getSelection(), oldWrap);
                        this.actionsFactory.getSheetModel().invalidateCell(position);
                    }
                }
            }
        }

        CellStyle rowStyle;
        ChartWorkbook workbook = this.actionsFactory.getSelection().getWorkbook();
        ChartSheetModel activeSheet = workbook.getSheet(this.sheetIndex);
        int row = this.cellRange.getFirstRow();
        int lastRowIndex = this.cellRange.getLastRow();
        // Restores every row in the range, creating missing rows, and recomputes each row's height
        // even when no style is reapplied.
        for (; row <= lastRowIndex; row++) {
            this.actionsFactory.getSelection().evictRow(row);
            ChartRow chartRow = activeSheet.getRow(row);
            if (chartRow == null) {
                // create the row
                chartRow = activeSheet.getOrCreateRow(row);
            }

            rowStyle = workbook.createCellStyle(chartRow.getStyle());
            if (rowStyle != null) {
                // Only rows with a recorded flag get a new style; execute records one for each row
                // in the range.
                if (this.rowOldWraps.get(row) != null) {
                    rowStyle.setWrapText(this.rowOldWraps.get(row));
                    // set the index of the style
                    chartRow.setStyleIndex((short) workbook.getCellStyleIndex(rowStyle));
                }
            }
            // update the layout
            CellLayoutHelper.adjustRowHeight(this.actionsFactory.getSelection(), this.sheetIndex, chartRow, this.actionsFactory.getSelection().scaleProvider.getScale());
        }

        // Posted after cells and rows are restored.
        this.actionsFactory.getContext().runOnUi(new RowWrapFinishTask(this));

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
            // and wrap matches; the snapshot maps are ignored.
            RowWrapAction other = (RowWrapAction) obj;
            if (this.wrap == other.wrap) {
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
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (this.wrap ? 1231 : 1237);
        return result;
    }

}
