/*
 * Sets horizontal and vertical alignment for whole columns of one sheet, changing both each stored
 * cell in those columns and each column's default style, with undo and JSON save and load. Range,
 * sheet index, factory and the finished flag come from BasicRowColumnFormatAction. execute records
 * each column's old alignment in originalAlignments, calls applyFormatToRows, then applyAlignment,
 * which records each stored cell's old alignment in alignmentsByCell and sets the new one, and
 * finally replaces each column's style with a copy that carries the new alignments. undo restores
 * cells from those two maps, then column styles, and posts ColumnAlignmentResetTask; both maps are
 * filled only by execute, so undo relies on execute having run first.
 */
package com.qo.android.quicksheet.actions;

import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellData;
import unnamed.ColumnAlignmentTask;
import unnamed.ColumnAlignmentResetTask;
import unnamed.CellEvaluationContext;
import unnamed.CellPosition3;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;

public class ColumnAlignmentAction extends BasicRowColumnFormatAction {
    private                   short                                   horizontalAlign;
    private                   short                                   verticalAlign;
    /**
     * Alignment of each column's style before execute, keyed by column index; columns with no
     * style get the pair (1, 2).
     */
    private transient         HashMap<Integer, Pair<Short, Short>>    originalAlignments;
    /**
     * Alignment each stored cell in the columns had before applyAlignment; cells with no style get
     * the pair (1, 2).
     */
    private transient         HashMap<CellPosition3, Pair<Short, Short>> alignmentsByCell;

    /**
     * Used when rebuilding from JSON; sets actionsFactory to the shared instance after the
     * superclass constructor runs.
     */
    public ColumnAlignmentAction() {
        super();
        actionsFactory = ActionsFactory.getInstance();
    }

    public ColumnAlignmentAction(ActionsFactory actionsFactory, short horizontal,
                                 short vertical) {
        // The superclass receives the current selection and the active sheet as the range and
        // sheet this action works on.
        super(actionsFactory, actionsFactory.getSelection().selection, actionsFactory.getSelection().getWorkbook().getActiveSheetIndex());
        this.horizontalAlign = horizontal;
        this.verticalAlign = vertical;
    }

    /**
     * Loads the cell at the sheet model's selected row and column, shows it in the cell input and
     * invalidates the whole sheet model.
     */
    public static void commitChanges(ColumnAlignmentAction act) {
        // Assure the active cell is committed
        final CellData cellData;
        cellData = act.actionsFactory.getSheetModel().
                getCellData(act.actionsFactory.getSheetModel().getSelectedRow(), act.actionsFactory.getSheetModel().getSelectedColumn());

        act.actionsFactory.getContext().showCellInput(cellData);
        act.actionsFactory.getSheetModel().invalidate();

    }

    private void applyAlignment() {

        // Replaced on each call, so only the alignments seen by the latest execute are kept.
        alignmentsByCell = new HashMap<CellPosition3, Pair<Short, Short>>();

        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);
        int startCol = cellRange.getFirstCol(), endCol = cellRange.getLastCol();

        // With no sheet the map stays empty and no cell changes.
        if (sheetModel == null)
            return;
        // Walks only stored rows and cells, so cells never created are untouched; every stored row
        // counts, and only the column bounds of cellRange filter cells.
        Iterator<ChartRow> rowIter = sheetModel.rowIterator();
        while (rowIter.hasNext()) {
            ChartRow row = rowIter.next();
            Iterator<CellEvaluationContext> cellIter = row.cellIterator();

            while (cellIter.hasNext()) {
                CellEvaluationContext cellNode = cellIter.next();

                if (cellNode.getColumnIndex() < startCol || cellNode.getColumnIndex() > endCol)
                    continue;

                CellPosition3 pos = new CellPosition3(row.getRowIndex(), cellNode.getColumnIndex(), sheetIndex);
                // Loading with create set to false keeps blank positions from gaining cell
                // objects.
                CellData cellDoc = actionsFactory.getSelection().loadCell(pos, false /*don't create if blank*/, sheetIndex);
                // The merge check comes before the null check, so skipped merge cells get no entry
                // in alignmentsByCell.
                if (actionsFactory.getSheetModel().isInMergeCell(pos) && !cellRange.isSingleCell() && !actionsFactory.getContext().containsMergedArea(pos, cellRange))
                    continue;
                if (cellDoc == null)
                    continue;

                if (cellDoc.getStyle() != null) {
                    CellStyle cellStyle = cellDoc.getStyle();
                    if (cellStyle != null) {
                        Pair<Short, Short> alignments =
                                new Pair<Short, Short>(cellStyle.getAlignment(), cellStyle.getVerticalAlignment());
                        alignmentsByCell.put(pos, alignments);
                    } else {
                        Pair<Short, Short> alignments =
                                new Pair<Short, Short>((short) 1,
                                        (short) 2);
                        alignmentsByCell.put(pos, alignments);
                    }
                }

                else {
                    Pair<Short, Short> alignments =
                            new Pair<Short, Short>((short) 1,
                                    (short) 2);
                    alignmentsByCell.put(pos, alignments);

                }
                // The old alignment is recorded above before this call changes it.
                cellDoc.setAlignment(horizontalAlign, verticalAlign);
                actionsFactory.getSheetModel().invalidateCell(pos);
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Extends the superclass JSON and writes this class's name over its actionId.
        JSONObject json = super.toJson();
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("horizontalAlign", horizontalAlign);
        json.put("verticalAlign", verticalAlign);
        return json;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            super.fromJson(json);
            // Missing keys keep their current values; stored ints are narrowed to short.
            if (json.has("horizontalAlign"))
                horizontalAlign = (short)json.getInt("horizontalAlign");
            if (json.has("verticalAlign"))
                verticalAlign = (short)json.getInt("verticalAlign");
        }
    }

    @Override
    public final boolean execute() {
        finished = false;

        // Column alignments are recorded before any change, so undo sees the state from before
        // this execute.
        originalAlignments = new HashMap<Integer, Pair<Short, Short>>();
        int startCol = cellRange.getFirstCol(), endCol = cellRange.getLastCol();
        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);
        // note the original alignment of all affected columns
        for (int col = startCol; col <= endCol; col++) {
            Pair<Short, Short> originalAlignment =
                    new Pair<Short, Short>((short) 1,
                            (short) 2);
            CellStyle ccl = sheetModel.getColumnStyle(col);
            if (ccl != null) {
                originalAlignment = new Pair<Short, Short>(ccl.getAlignment(), ccl.getVerticalAlignment());
            }
            originalAlignments.put(col, originalAlignment);
        }

        // Order: superclass row formatting, then stored cells, then column styles.
        applyFormatToRows();
        applyAlignment();

        // Each column is evicted from the selection, then its style is copied, given both
        // alignments and registered; setColumnStyle takes the workbook's index for the new style,
        // and a null copy leaves the column as it was.
        for (int col = startCol; col <= endCol; col++) {
            actionsFactory.getSelection().evictColumn(col);
            CellStyle cloneCellStyle = workbook.createCellStyle(sheetModel.getColumnStyle(col));
            if (cloneCellStyle != null) {
                cloneCellStyle.setAlignment(horizontalAlign);
                cloneCellStyle.setVerticalAlignment(verticalAlign);
                sheetModel.setColumnStyle(col, workbook.getCellStyleIndex(workbook.createCellStyle(cloneCellStyle)));
            }
        }
        actionsFactory.getContext().runOnUi(new ColumnAlignmentTask(this));
        return true;
    }

    @Override
    public final boolean undo() {
        finished = false;
        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);
        int startRow = cellRange.getFirstRow(), endRow = cellRange.getLastRow();

        if (sheetModel != null) {
            Iterator<ChartRow> rowIter = sheetModel.rowIterator();
            while (rowIter.hasNext()) {
                ChartRow row = rowIter.next();
                Iterator<CellEvaluationContext> cellIter = row.cellIterator();

                while (cellIter.hasNext()) {
                    CellEvaluationContext cellNode = cellIter.next();
                    if (cellNode.getColumnIndex() < cellRange.getFirstCol() || cellNode.getColumnIndex() > cellRange.getLastCol())
                        continue;
                    CellPosition3 pos =
                            new CellPosition3(row.getRowIndex(), cellNode.getColumnIndex(), sheetIndex);
                    // Old value chosen in order: the cell's recorded pair, then its column's
                    // recorded pair, then (1, 2). For example, a cell missing from
                    // alignmentsByCell in column 3 takes whatever pair originalAlignments holds
                    // for 3.
                    Pair<Short, Short> alignToApply =
                            new Pair<Short, Short>((short) 1,
                                    (short) 2);
                    if (alignmentsByCell.containsKey(pos))
                        alignToApply = alignmentsByCell.get(pos);
                    else {
                        int colIndex = cellNode.getColumnIndex();
                        Pair<Short, Short> temp = originalAlignments.get(colIndex);
                        if (temp != null) {
                            alignToApply = temp;
                        }
                    }
                    // Loading with create set to true reaches every cell stored now, including
                    // cells added after execute.
                    CellData cellDoc =
                            actionsFactory.getSelection().loadCell(pos, true /*create cell object*/, sheetIndex);
                    if (actionsFactory.getSheetModel().isInMergeCell(pos) && !cellRange.isSingleCell() && !actionsFactory.getContext().containsMergedArea(pos, cellRange))
                        continue;
                    cellDoc.setAlignment(alignToApply.first.shortValue(), alignToApply.second.shortValue());
                    actionsFactory.getSheetModel().invalidateCell(pos);
                }
            }
        }

        ChartWorkbook workbook1 = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheetModel1 = workbook1.getSheet(sheetIndex);
        int startCol = cellRange.getFirstCol(), endCol = cellRange.getLastCol();
        // Column styles are restored from originalAlignments, which execute filled for every
        // column in the range.
        for (int col = startCol; col <= endCol; col++) {
            actionsFactory.getSelection().evictColumn(col);
            actionsFactory.getSheetModel().invalidateColumn(col);
            CellStyle cloneCellStyle1 = workbook1.createCellStyle(sheetModel1.getColumnStyle(col));
            if (cloneCellStyle1 != null) {
                Pair<Short, Short> originalAlignment1 = originalAlignments.get(col);
                if (originalAlignment1 != null) {
                    cloneCellStyle1.setAlignment(originalAlignment1.first.shortValue());
                    cloneCellStyle1.setVerticalAlignment(originalAlignment1.second.shortValue());
                    sheetModel1.setColumnStyle(col, workbook1.getCellStyleIndex(workbook1.createCellStyle(cloneCellStyle1)));
                }
            }
        }

        actionsFactory.getSelection().evictRows(startCol, endCol);
        // Posts the reset task once cells and column styles are restored.
        actionsFactory.getContext().runOnUi(new ColumnAlignmentResetTask(this));
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both alignments match and the superclass also reports equality.
        if (this == obj) {
            return true;
        } else if (!super.equals(obj)) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            ColumnAlignmentAction columnAlignmentAction = (ColumnAlignmentAction)obj;
            if (horizontalAlign != columnAlignmentAction.horizontalAlign) {
                return false;
            }
            if (verticalAlign != columnAlignmentAction.verticalAlign) {
                return false;
            }
            return super.equals(columnAlignmentAction);
        }
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash with both alignments, matching the fields equals compares.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + horizontalAlign;
        result = prime * result + verticalAlign;
        return result;
    }
}
