/*
 * Applies a set of border definitions to the selected rows and keeps the previous borders for
 * undo. execute runs the inherited column step, snapshots the four borders of each styled cell in
 * those rows into borderSetsByCell and each row's top, bottom and left borders into
 * borderSetsByRow, applies borderInfos to the range, then invalidates cells, evicts rows and posts
 * a UI task. undo reapplies the row snapshots, then the cell snapshots, and repeats the refresh
 * steps with a finishing task. The snapshot maps are transient and created only by execute, so
 * undo needs a prior execute on the same instance; toJson and fromJson carry only borderInfos and
 * inherited state.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quicksheet.actions.util.JSONUtilityClass;
import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BorderInfo;
import unnamed.CellData;
import unnamed.CellEvaluationContext;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.RowBordersChangeFinishTask;
import unnamed.RowBordersChangeTask;

public class RowBordersChangeAction extends BasicRowColumnFormatAction {

    /** The empty color. */
    private static final short[] emptyColorParts = { 0, 0, 0, 0 };
    /**
     * Per-cell snapshot of LEFT, RIGHT, TOP and BOTTOM borders taken by execute before the new
     * borders are applied; undo applies each entry to that single cell. It is transient, and
     * toJson does not write it either.
     */
    private transient HashMap<CellPosition3, Set<BorderInfo>> borderSetsByCell;

    /**
     * Per-row snapshot keyed by row index, holding the row's TOP, BOTTOM and VERTICAL borders from
     * before execute applied the change; undo applies each entry to the whole row.
     */
    private transient HashMap<Integer, Set<BorderInfo>> borderSetsByRow;

    /** The border infos. */
    private Set<BorderInfo> borderInfos;

    /**
     * Instantiates a new row borders change action.
     */
    public RowBordersChangeAction() {
        super();
        // The no-argument path takes the factory from ActionsFactory.getInstance(); borderInfos
        // stays null until fromJson adds entries.
        this.actionsFactory = ActionsFactory.getInstance();
    }

    /**
     * Instantiates a new row borders change action.
     * 
     * @param actionsFactory
     *            the actions factory
     * @param borderInfos
     *            the border infos
     */
    public RowBordersChangeAction(final ActionsFactory actionsFactory, final Set<BorderInfo> borderInfos) {
        // The target range and sheet index come from the factory's selection at construction time,
        // so the action is bound to what was selected then.
        super(actionsFactory, actionsFactory.getSelection().selection, actionsFactory.getSelection().getActiveSheetIndex());
        this.borderInfos = borderInfos;
    }

    /**
     * Does nothing when the selection or its viewHelper is null; execute and undo then still
     * finish and return true without changing any border.
     */
    private void applyBorders(final Set<BorderInfo> borderSet, final CellRange3 range, final int sheetIndex) {
        if (this.actionsFactory.getSelection() != null && this.actionsFactory.getSelection().viewHelper != null) {
            this.actionsFactory.getSelection().viewHelper.applyBorders(borderSet, range, sheetIndex);
        }
    }

    /**
     * Stores the current borders of the affected rows for undo.
     */
    private void loadRowBorders() {
        // A fresh map on each call, so a later execute replaces the earlier row snapshot.
        this.borderSetsByRow = new HashMap<Integer, Set<BorderInfo>>();
        ChartSheetModel sheet = this.actionsFactory.getSelection().getWorkbook().getSheet(this.sheetIndex);
        int firstRow = this.cellRange.getFirstRow();
        int lastRow = this.cellRange.getLastRow();
        for (int index = firstRow; index <= lastRow; index++) {
            ChartRow chartRow = sheet.getRow(index);
            CellStyle rowStyle = null;
            if (chartRow != null) {
                rowStyle = chartRow.getStyle();
            }
            // A row that does not exist or has no style is recorded with style 0 and color 0 for
            // each of its three borders.
            boolean rowStyleExists = rowStyle != null;

            short[] sourceTopRgbColor = rowStyleExists ? rowStyle.getTopBorderColor() : RowBordersChangeAction.emptyColorParts;
            // Color.argb takes alpha first, so element 0 of the color parts becomes the alpha; a
            // null array from the style gives color 0.
            int sourceTopColor = sourceTopRgbColor != null ? Color.argb(sourceTopRgbColor[0], sourceTopRgbColor[1], sourceTopRgbColor[2], sourceTopRgbColor[3]) : 0;
            short[] sourceBottomRgbColor = rowStyleExists ? rowStyle.getBottomBorderColor() : RowBordersChangeAction.emptyColorParts;
            int sourceBottomColor = sourceBottomRgbColor != null ? Color.argb(sourceBottomRgbColor[0], sourceBottomRgbColor[1], sourceBottomRgbColor[2], sourceBottomRgbColor[3])
                    : 0;
            // The row's left border color and style are stored as the VERTICAL entry; the row's
            // right border is not read.
            short[] sourceMiddleRgbColor = rowStyleExists ? rowStyle.getLeftBorderColor() : RowBordersChangeAction.emptyColorParts;
            int sourceMiddleColor = sourceMiddleRgbColor != null ? Color.argb(sourceMiddleRgbColor[0], sourceMiddleRgbColor[1], sourceMiddleRgbColor[2], sourceMiddleRgbColor[3])
                    : 0;

            short sourceTopStyle = rowStyleExists ? rowStyle.getBorderTop() : 0;
            short sourceBottomStyle = rowStyleExists ? rowStyle.getBorderBottom() : 0;
            short sourceMiddleStyle = rowStyleExists ? rowStyle.getBorderLeft() : 0;

            // create a border set for the current row
            Set<BorderInfo> borderSet = new HashSet<BorderInfo>();
            borderSet.add(new BorderInfo(AFFECTED_BORDERS.TOP, sourceTopStyle, sourceTopColor));
            borderSet.add(new BorderInfo(AFFECTED_BORDERS.BOTTOM, sourceBottomStyle, sourceBottomColor));
            borderSet.add(new BorderInfo(AFFECTED_BORDERS.VERTICAL, sourceMiddleStyle, sourceMiddleColor));
            // store the previous borders for undo
            this.borderSetsByRow.put(index, borderSet);
        }
    }

    /**
     * Marks the existing cells of the affected rows as recorded.
     */
    private void markRowCells() {
        // Invalidates the existing cells of the range rows in the sheet model. Cells for which
        // loadCell returns null are skipped, and so is a cell inside a merged cell unless the
        // range is a single cell or containsMergedArea reports true for it and the range. With no
        // sheet nothing happens.
        ChartSheetModel sheet = this.actionsFactory.getSelection().getWorkbook().getSheet(this.sheetIndex);
        if (sheet != null) {
            int firstRow = this.cellRange.getFirstRow();
            int lastRow = this.cellRange.getLastRow();
            for (int index = firstRow; index <= lastRow; index++) {
                ChartRow chartRow = sheet.getRow(index);
                if (chartRow != null) {
                    Iterator<CellEvaluationContext> cellIterator = chartRow.cellIterator();
                    while (cellIterator.hasNext()) {
                        CellEvaluationContext cellContext = cellIterator.next();
                        CellPosition3 position = new CellPosition3(cellContext.getRowIndex(), cellContext.getColumnIndex(), this.sheetIndex);
                        CellData cell = this.actionsFactory.getSelection().loadCell(position, false, this.sheetIndex);
                        if (cell != null) {
                            boolean cellRecorded = this.actionsFactory.getSheetModel().isInMergeCell(position);
                            if (!cellRecorded || this.cellRange.isSingleCell() || this.actionsFactory.getContext().containsMergedArea(position, this.cellRange)) {
                                this.actionsFactory.getSheetModel().invalidateCell(position);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls evictRow on the selection for each row index from first to last inclusive, whether or
     * not the row exists in the sheet.
     */
    private void refreshRows() {
        int firstRow = this.cellRange.getFirstRow();
        int lastRow = this.cellRange.getLastRow();
        for (int index = firstRow; index <= lastRow; index++) {
            this.actionsFactory.getSelection().evictRow(index);
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Adds actionId as the canonical class name and borderInfoArray with one object per
        // BorderInfo holding color, style and affectedBorder as the enum ordinal. For a TOP border
        // the entry stores TOP.ordinal(), so the stored numbers depend on the declaration order of
        // AFFECTED_BORDERS.
        JSONObject result = super.toJson();
        result.put("actionId", this.getClass().getCanonicalName());
        Iterator<BorderInfo> it = this.borderInfos.iterator();
        JSONArray jsonBorderInfoArray = new JSONArray();
        while (it.hasNext()) {
            BorderInfo borderInfo = it.next();
            JSONObject jsonBorderInfo = new JSONObject();
            // sets the border color int value
            jsonBorderInfo.put("color", borderInfo.color);
            // sets the affected border numeric value, used for mapping
            jsonBorderInfo.put("affectedBorder", borderInfo.affectedBorder.ordinal());
            // sets the cell border style int value
            jsonBorderInfo.put("style", borderInfo.style);
            jsonBorderInfoArray.put(jsonBorderInfo);
        }
        // put the border info array in the result
        result.put("borderInfoArray", jsonBorderInfoArray);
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
        // A null argument leaves the action untouched, including the inherited fields.
        if (jsonAction == null) {
            return;
        }
        super.fromJson(jsonAction);

        // org.json throws JSONException here when borderInfoArray is missing or not an array, so
        // that key is required while the keys inside each entry are optional.
        JSONArray jsonBorderInfoArray = jsonAction.getJSONArray("borderInfoArray");

        for (int i = 0; i < jsonBorderInfoArray.length(); i++) {
            JSONObject jsonBorderInfo = jsonBorderInfoArray.getJSONObject(i);
            if (jsonBorderInfo == null) {
                continue;
            }

            // gets the border color int value
            int color = jsonBorderInfo.has("color") ? jsonBorderInfo.getInt("color") : 0;
            // gets the affected border numeric value, used for mapping
            int affectedBorderInt = jsonBorderInfo.has("affectedBorder") ? jsonBorderInfo.getInt("affectedBorder") : 0;
            // gets the cell border style int value
            int style = jsonBorderInfo.has("style") ? jsonBorderInfo.getInt("style") : 0;
            // A missing color, style or affectedBorder defaults to 0; the affectedBorder number is
            // turned back into the enum by JSONUtilityClass.toAffectedBorders.
            AFFECTED_BORDERS affectedBorder = JSONUtilityClass.toAffectedBorders(affectedBorderInt);
            BorderInfo borderInfo = new BorderInfo(affectedBorder, style, color);
            // The set is created lazily as a LinkedHashSet, which keeps the JSON order; entries
            // are added to any existing set, so a second fromJson call adds to the borders already
            // loaded.
            if (this.borderInfos == null) {
                this.borderInfos = new LinkedHashSet<BorderInfo>();
            }
            this.borderInfos.add(borderInfo);
        }
    }

    /**
     * Execute.
     * 
     * @return true, if successful
     */
    @Override
    public final boolean execute() {
        // Cleared at the start; undo clears it the same way.
        this.finished = false;

        // The inherited column step runs before any snapshot, so the snapshots record the state
        // after it.
        this.applyFormatToColumns();

        // Replaced on every execute, so undo only sees the cell data of the most recent run.
        this.borderSetsByCell = new HashMap<CellPosition3, Set<BorderInfo>>();
        ChartSheetModel sheet = this.actionsFactory.getSelection().getWorkbook().getSheet(this.sheetIndex);
        // With no sheet the cell snapshot stays empty, but the row snapshot, apply and refresh
        // steps below still run.
        if (sheet != null) {
            int firstRow = this.cellRange.getFirstRow();
            int lastRow = this.cellRange.getLastRow();
            for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++) {
                ChartRow chartRow = sheet.getRow(rowIndex);
                if (chartRow != null) {
                    // go through the cells of the row
                    Iterator<CellEvaluationContext> cellIterator = chartRow.cellIterator();
                    while (cellIterator.hasNext()) {
                        CellEvaluationContext cellContext = cellIterator.next();
                        if (cellContext == null) {
                            continue;
                        }

                        CellPosition3 position = new CellPosition3(cellContext.getRowIndex(), cellContext.getColumnIndex(), this.sheetIndex);
                        // gets the cell style to preserve it
                        if (cellContext.getCellStyle() != null) {
                            // get the left border color
                            CellStyle cellStyle = cellContext.getCellStyle();
                            // Always true here because of the enclosing null check, so the
                            // fallbacks below only matter when a getter returns null color parts,
                            // which gives color 0.
                            boolean cellStyleExists = cellStyle != null;
                            short[] sourceLeftRgbColor = cellStyleExists ? cellStyle.getLeftBorderColor() : RowBordersChangeAction.emptyColorParts;
                            int sourceLeftColor = sourceLeftRgbColor != null ? Color.argb(sourceLeftRgbColor[0], sourceLeftRgbColor[1], sourceLeftRgbColor[2], sourceLeftRgbColor[3])
                                    : 0;

                            // get the right border color
                            short[] sourceRightRgbColor = cellStyleExists ? cellStyle.getRightBorderColor() : RowBordersChangeAction.emptyColorParts;
                            int sourceRightColor = sourceRightRgbColor != null ? Color.argb(sourceRightRgbColor[0], sourceRightRgbColor[1], sourceRightRgbColor[2], sourceRightRgbColor[3])
                                    : 0;

                            // get the top border color
                            short[] sourceTopRgbColor = cellStyleExists ? cellStyle.getTopBorderColor() : RowBordersChangeAction.emptyColorParts;
                            int sourceTopColor = sourceTopRgbColor != null ? Color.argb(sourceTopRgbColor[0], sourceTopRgbColor[1], sourceTopRgbColor[2], sourceTopRgbColor[3]) : 0;

                            // get the bottom border color
                            short[] sourceBottomRgbColor = cellStyleExists ? cellStyle.getBottomBorderColor() : RowBordersChangeAction.emptyColorParts;
                            int sourceBottomColor = sourceBottomRgbColor != null ? Color.argb(sourceBottomRgbColor[0], sourceBottomRgbColor[1], sourceBottomRgbColor[2],
                                    sourceBottomRgbColor[3]) : 0;

                            // get the left border style
                            short sourceLeftStyle = cellStyleExists ? cellStyle.getBorderLeft() : 0;

                            // get the right border style
                            short sourceRightStyle = cellStyleExists ? cellStyle.getBorderRight() : 0;

                            // get the top border style
                            short sourceTopStyle = cellStyleExists ? cellStyle.getBorderTop() : 0;

                            // get the bottom border style
                            short sourceBottomStyle = cellStyleExists ? cellStyle.getBorderBottom() : 0;

                            // create a border set for the current cell
                            Set<BorderInfo> borderSet = new HashSet<BorderInfo>();
                            // Unlike a row snapshot, a cell snapshot has LEFT, RIGHT, TOP and
                            // BOTTOM and no VERTICAL entry; only cells with a style get one, so
                            // unstyled cells have no cell-level entry in undo.
                            borderSet.add(new BorderInfo(AFFECTED_BORDERS.LEFT, sourceLeftStyle, sourceLeftColor));
                            borderSet.add(new BorderInfo(AFFECTED_BORDERS.RIGHT, sourceRightStyle, sourceRightColor));
                            borderSet.add(new BorderInfo(AFFECTED_BORDERS.TOP, sourceTopStyle, sourceTopColor));
                            borderSet.add(new BorderInfo(AFFECTED_BORDERS.BOTTOM, sourceBottomStyle, sourceBottomColor));
                            // store the previous borders for undo
                            this.borderSetsByCell.put(position, borderSet);
                        }
                    }
                }
            }
        }

        // Taken after the cell snapshot and before applyBorders, so it holds the row borders as
        // they were before this change.
        this.loadRowBorders();

        // applies the new borders to the row
        this.applyBorders(this.borderInfos, this.cellRange, this.sheetIndex);

        // After applying, the cells are invalidated, the rows evicted, and RowBordersChangeTask is
        // posted with this action through runOnUi.
        this.markRowCells();

        this.refreshRows();

        this.actionsFactory.getContext().runOnUi(new RowBordersChangeTask(this));

        // Returns true in every case, including a missing sheet or viewHelper.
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

        // undoes the borders that were defined on the row
        Iterator<Map.Entry<Integer, Set<BorderInfo>>> rowIterator = this.borderSetsByRow.entrySet().iterator();
        // Precondition: execute has run on this instance, since both snapshot maps are created
        // only there. Rows are restored in HashMap order, each through CellRange3.rowRange for its
        // index.
        while (rowIterator.hasNext()) {
            Map.Entry<Integer, Set<BorderInfo>> entry = rowIterator.next();
            // get the border set
            Set<BorderInfo> borderSet = entry.getValue();
            this.applyBorders(borderSet, CellRange3.rowRange(entry.getKey(), this.sheetIndex), this.sheetIndex);
        }

        // undoes the borders that were explicitly defined on the cell
        Iterator<Map.Entry<CellPosition3, Set<BorderInfo>>> cellIterator = this.borderSetsByCell.entrySet().iterator();
        // Cell entries are applied after all rows, so for each recorded cell its own snapshot is
        // the last border set applied; each goes to the single-cell range from toRange.
        while (cellIterator.hasNext()) {
            Map.Entry<CellPosition3, Set<BorderInfo>> entry = cellIterator.next();
            // get the border set
            Set<BorderInfo> borderSet = entry.getValue();
            this.applyBorders(borderSet, entry.getKey().toRange(), this.sheetIndex);
        }

        // Same refresh sequence as execute, ending with RowBordersChangeFinishTask instead of the
        // change task.
        this.markRowCells();

        this.refreshRows();

        this.actionsFactory.getContext().runOnUi(new RowBordersChangeFinishTask(this));

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        // Equal when it is the same instance, or when the inherited equals holds, the classes
        // match and borderInfos are equal, with two null sets counted equal; the snapshot maps are
        // not compared.
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && this.getClass() == obj.getClass()) {
            RowBordersChangeAction other = (RowBordersChangeAction) obj;
            if (this.borderInfos == null ? other.borderInfos == null : this.borderInfos.equals(other.borderInfos)) {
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
        // Uses the same fields as equals: the inherited hash times 31 plus the hash of
        // borderInfos, or 0 when it is null.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (this.borderInfos == null ? 0 : this.borderInfos.hashCode());
        return result;
    }

}
