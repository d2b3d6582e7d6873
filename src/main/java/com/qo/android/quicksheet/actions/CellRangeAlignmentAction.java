/*
 * Applies one horizontal and vertical alignment pair to every cell of a rectangular range on one
 * sheet, and puts the earlier alignments back on undo. execute first walks the range to snapshot
 * each cell's style alignment into a map keyed by position. It then walks the range again to set
 * the new pair, skipping merged cells unless the range is a single cell or the context reports the
 * merged area as inside the range. Both execute and undo end by invalidating the sheet model,
 * applying row formats over the range and refreshing the context. Only the range, sheet and pair
 * go to JSON; the snapshot map lives only in memory.
 */
package com.qo.android.quicksheet.actions;

import android.util.Pair;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellData;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.UndoableAction;

/**
 *
 * This class describe the action of setting new cells alignment to the selection. On undo, cells
 * without a saved alignment get the alignment (1, 2)
 *
 */
public class CellRangeAlignmentAction implements UndoableAction
{
    /** horizontal align of the range **/
    private short horizontalAlign;
    /** vertical align of the range **/
    private short verticalAlign;
    /** selection range **/
    private CellRange3 range;
    /** flag indicating that the action was performed **/
    private transient boolean done = false;
    /**
     * Not transient, unlike the snapshot map; the no-arg constructor fills it from the shared
     * instance.
     */
    private ActionsFactory factory;

    /**
     * Replaced on each execute. It stays null until execute has run, for example after fromJson,
     * so undo then uses the default pair for every cell.
     */
    private transient HashMap<CellPosition3, Pair<Short, Short>> savedAlignments;

    /**
     * Taken from the workbook's active sheet at construction and used for every cell position in
     * execute and undo.
     */
    private int sheetIndex;

    /**
     * CellRangeAlignmentAction constructor
     */
    public CellRangeAlignmentAction()
    {
        this.factory = ActionsFactory.getInstance();
    }

    /**
     * CellRangeAlignmentAction constructor
     *
     * @param factory
     * @param hA horizontal align
     * @param vA vertical align
     */
    public CellRangeAlignmentAction(ActionsFactory factory, short hA, short vA)
    {
        this.factory = factory;
        this.horizontalAlign = hA;
        this.verticalAlign = vA;
        this.range = new CellRange3(factory.getSelection().selection);
        this.sheetIndex = factory.getSelection().getWorkbook().getActiveSheetIndex();
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());

        // The range is stored as its four corner indices so fromJson can rebuild it.
        json.put("sheetIndex", sheetIndex);
        json.put("firstRow", this.range.getFirstRow());
        json.put("firstCol", this.range.getFirstCol());
        json.put("lastRow", this.range.getLastRow());
        json.put("lastCol", this.range.getLastCol());
        json.put("horizontalAlign", this.horizontalAlign);
        json.put("verticalAlign", this.verticalAlign);

        return json;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        if (json != null)
        {
            if(json.has("sheetIndex"))
            {
                this.sheetIndex = json.getInt("sheetIndex");
            }
            
            int firstRow = 0;
            if (json.has("firstRow"))
            {
                firstRow = json.getInt("firstRow");
            }

            int firstCol = 0;
            if (json.has("firstCol"))
            {
                firstCol = json.getInt("firstCol");
            }

            // Missing corner keys default to 0, so an object with none of them yields the single
            // cell (0, 0).
            int lastRow = 0;
            if (json.has("lastRow"))
            {
                lastRow = json.getInt("lastRow");
            }

            int lastCol = 0;
            if (json.has("lastCol"))
            {
                lastCol = json.getInt("lastCol");
            }

            if (json.has("horizontalAlign"))
            {
                // The int is narrowed to short, so a value outside the short range wraps.
                this.horizontalAlign = (short) json.getInt("horizontalAlign");
            }

            if (json.has("verticalAlign"))
            {
                this.verticalAlign = (short) json.getInt("verticalAlign");
            }

            // sheetIndex was read first, so the rebuilt range carries it.
            this.range = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
        }
    }

    @Override
    public final boolean execute()
    {
        done = false;

        // A new map on each run, so an execute after an undo snapshots the restored alignments
        // again.
        this.savedAlignments = new HashMap<>();
        // For a range of rows 2 to 3 and columns 0 to 1, each pass visits four cells, row by row.
        int fCol = this.range.getFirstCol();
        int lCol = this.range.getLastCol();
        int fRow = this.range.getFirstRow();
        int lRow = this.range.getLastRow();
        
        // collect values and save them
        for (int row = fRow; row <= lRow; row++)
            for (int col = fCol; col <= lCol; col++)
            {
                CellPosition3 pos = new CellPosition3(row, col, sheetIndex);
                CellData cellData = this.factory.getSelection().loadCell(pos, false, sheetIndex);

                // Cells with no data or no style get no entry, and undo gives them the default
                // pair.
                if (cellData != null && cellData.getStyle() != null)
                {
                    short halign = cellData.getStyle().getAlignment();
                    short valign = cellData.getStyle().getVerticalAlignment();

                    this.savedAlignments.put(pos, new Pair<Short, Short>(halign, valign));
                }
            }
        
        for (int row = fRow; row <= lRow; row++)
            for (int col = fCol; col <= lCol; col++)
            {
                CellPosition3 pos = new CellPosition3(row, col, sheetIndex);
                // This pass loads with true where the snapshot pass used false, and a cell is
                // changed only when it has an evaluation context.
                CellData cellData = this.factory.getSelection().loadCell(pos, true, sheetIndex);

                if (cellData != null && cellData.getEvaluationContext() != null)
                {
                    // A cell inside a merge is left alone unless the range is a single cell or the
                    // context reports the merged area at this position as contained in the range.
                    if (!this.factory.getSheetModel().isInMergeCell(pos)
                            || this.range.isSingleCell()
                            || factory.getContext().containsMergedArea(pos, range))
                    {
                        cellData.setAlignment(this.horizontalAlign, this.verticalAlign);

                        this.factory.getSheetModel().invalidateCell(pos);
                    }
                }
            }
        // invalidate runs once after all cells are marked, and only then are the row format applied
        // and the view invalidated.
        this.factory.getSheetModel().invalidate();
        factory.applyRowFormat(range, sheetIndex);
        factory.getContext().refresh();

        done = true;
        return true;
    }

    @Override
    public final boolean undo()
    {
        done = false;

        int fCol = this.range.getFirstCol();
        int lCol = this.range.getLastCol();
        int fRow = this.range.getFirstRow();
        int lRow = this.range.getLastRow();
        for (int row = fRow; row <= lRow; row++)
            for (int col = fCol; col <= lCol; col++)
            {
                CellPosition3 pos = new CellPosition3(row, col, sheetIndex);
                CellData cellData = this.factory.getSelection().loadCell(pos, true, sheetIndex);

                // Undo applies the same tests as execute, so it touches the same cells.
                if (cellData != null && cellData.getEvaluationContext() != null)
                {
                    if (!this.factory.getSheetModel().isInMergeCell(pos)
                            || this.range.isSingleCell()
                            || factory.getContext().containsMergedArea(pos, range))
                    {
                        Pair<Short, Short> align = new Pair<Short, Short>(
                                Short.valueOf((short) 1),
                                Short.valueOf((short) 2));
                        // Guarded because the map is transient and is null when execute has not
                        // run on this instance.
                        Pair<Short, Short> savedAlign = this.savedAlignments != null
                                ? this.savedAlignments.get(pos) : null;

                        if (savedAlign != null)
                        {
                            align = savedAlign;
                        }
                        cellData.setAlignment(align.first, align.second);

                        this.factory.getSheetModel().invalidateCell(pos);
                    }
                }
            }
        this.factory.getSheetModel().invalidate();
        factory.applyRowFormat(range, sheetIndex);
        factory.getContext().refresh();

        done = true;
        return true;
    }

    @Override
    public final boolean isDone()
    {
        return done;
    }

    /**
     * Compares both alignments, the range and the sheet index; the snapshot map, done and factory
     * are ignored.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        CellRangeAlignmentAction other = (CellRangeAlignmentAction) obj;
        if (horizontalAlign != other.horizontalAlign) return false;
        if (verticalAlign != other.verticalAlign) return false;
        if (range == null)
        {
            if (other.range != null) return false;
        }
        else if (!range.equals(other.range)) return false;
        if (sheetIndex != other.sheetIndex) return false;
        return true;
    }

    /**
     * Uses the same fields as equals, so equal actions hash alike.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + horizontalAlign;
        result = prime * result + verticalAlign;
        result = prime * result + ((range == null) ? 0 : range.hashCode());
        result = prime * result + sheetIndex;
        return result;
    }
}
