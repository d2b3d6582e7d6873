/*
 * Splits a merged cell range back into single cells while redrawing its outer outline on them. The
 * constructor widens the given range to the whole merge found at its top-left cell and snapshots
 * the value and a style number of each cell. execute removes the merge and gives every former
 * member a copy of the top-left style with its borders cleared. It then adds that style's outer
 * borders back along the perimeter only, posts UnmergeCellsTask and applies row formatting. undo
 * writes the snapshot back and re-registers the merge. Only the range is serialized, so a
 * deserialized action takes its snapshot on its first execute.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BorderInfo;
import unnamed.CellData;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellStyle;
import unnamed.UndoableAction;
import unnamed.UnmergeCellsListener;
import unnamed.UnmergeCellsRunnable;
import unnamed.UnmergeCellsTask;

public class UnmergeCellsAction
    implements UndoableAction, HasActionCallback
{
    private ActionsFactory factory;

    private transient Callback callback;

    private CellRange3 range;

    /**
     * Per-cell value from getValue, which undo restores through setText; filled by saveCellState.
     */
    private transient HashMap<CellPosition3, String> oldStyles;

    /**
     * Per-cell number that undo passes to setStyleIndex; filled by saveCellState.
     */
    private transient HashMap<CellPosition3, Integer> oldColors;

    public transient boolean applied = false;

    public UnmergeCellsAction(final ActionsFactory factory, final CellRange3 range)
    {
        this.factory = factory;
        // normalizeInPlace changes the caller's range. The stored range is the merge found at that
        // range's top-left cell on the active sheet, so selecting part of a merge yields the whole
        // merge. If that lookup yields null, the later methods skip all cell work.
        this.range = (range != null ? factory.getSelection().getMergeRangeAt(range.normalizeInPlace().topLeftCell(),
                factory.getSelection().getActiveSheetIndex()) : null);
        if (this.range != null)
        {
            // A sheet index of -1 is replaced by the active sheet, so later calls name a concrete
            // sheet.
            if (this.range.getSheetIndex() == -1)
            {
                this.range.setSheetIndex(factory.getSelection().getActiveSheetIndex());
            }
            saveCellState(this.range);
        }
    }

    /**
     * Leaves the range null until fromJson sets it; the cell snapshot is then taken on the first
     * execute.
     */
    public UnmergeCellsAction()
    {
        this.factory = ActionsFactory.getInstance();
    }

    public static ActionsFactory getFactory(UnmergeCellsAction action)
    {
        return action.factory;
    }

    public static Callback getCallback(UnmergeCellsAction action)
    {
        return action.callback;
    }

    public static CellRange3 getRange(UnmergeCellsAction action)
    {
        return action.range;
    }

    private static void setBorder(CellData cell, AFFECTED_BORDERS pos, int width, short[] rgb)
    {
        // Color.argb takes alpha first, so rgb[0] is alpha and rgb[1] to rgb[3] are red, green and
        // blue; a null array gives color 0.
        int color = rgb != null ? Color.argb(rgb[0], rgb[1], rgb[2], rgb[3]) : 0;
        BorderInfo border = new BorderInfo(pos, width, color);
        cell.addBorder(border);
    }

    /**
     * Each call adds a new style to the workbook. It copies the given style with the line
     * styles of its four borders cleared.
     */
    private void resetBorders(CellData cell, CellStyle style)
    {
        CellStyle newstyle = factory.getSelection().getWorkbook().createCellStyle(style);
        newstyle.copyStyleFrom(style);
        newstyle.setBorderLeft((short) 0);
        newstyle.setBorderRight((short) 0);
        newstyle.setBorderTop((short) 0);
        newstyle.setBorderBottom((short) 0);
        cell.setStyleIndex(factory.getSelection().getWorkbook().createCellStyle(newstyle));
    }

    private void saveCellState(CellRange3 range)
    {
        // The cells walked are clipped to the controller's current max row and column.
        int maxCol = factory.getSelection().getMaxColumn();
        int maxRow = factory.getSelection().getMaxRow();

        oldStyles = new HashMap<CellPosition3, String>();
        oldColors = new HashMap<CellPosition3, Integer>();

        for (CellPosition3 pos : range.getCellsUpTo(maxRow, maxCol))
        {
            CellData cell = factory.getSelection().getCellCached(pos, true);
            oldStyles.put(pos, cell.getValue());
            CellStyle style = cell.getStyle();
            // A cell without a style records the sheet's first-column style value instead, so undo
            // has a number to restore for every walked cell.
            int bg = factory.getSelection().getCurrentSheet().getFirstColumnStyle();
            if (style != null)
            {
                bg = style.getBorderIndex();
            }
            oldColors.put(pos, bg);
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());
        // With a null range only actionId is written, and fromJson then builds a range of row 0,
        // column 0 on sheet 0 instead of a null range.
        if (range != null)
        {
            json.put("firstRow", range.getFirstRow());
            json.put("firstCol", range.getFirstCol());
            json.put("lastRow", range.getLastRow());
            json.put("lastCol", range.getLastCol());
            json.put("sheetIndex", range.getSheetIndex());
        }
        return json;
    }

    public final void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void fromJson(JSONObject jobject) throws JSONException
    {
        if (jobject != null)
        {
            // Missing keys default to 0. The range is not normalized or matched against existing
            // merges here.
            int firstRow = jobject.has("firstRow") ? jobject.getInt("firstRow") : 0;
            int firstCol = jobject.has("firstCol") ? jobject.getInt("firstCol") : 0;
            int lastRow = jobject.has("lastRow") ? jobject.getInt("lastRow") : 0;
            int lastCol = jobject.has("lastCol") ? jobject.getInt("lastCol") : 0;
            int sheetIndex = jobject.has("sheetIndex") ? jobject.getInt("sheetIndex") : 0;
            range = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
        }
    }

    @Override
    public final boolean execute()
    {
        applied = false;
        if (range != null)
        {
            // After fromJson the transient snapshot is null, so it is taken now, before any cell
            // changes.
            if (oldStyles == null || oldColors == null)
            {
                saveCellState(range);
            }

            factory.getSelection().removeMergeRange(range, range.getSheetIndex());

            // The top-left cell's style is read after the merge is removed and supplies every
            // border width and color below; with no style, the cells keep their current
            // formatting.
            CellStyle style = factory.getSelection().getCellCached(range.topLeftCell(), true).getStyle();

            final int firstRow = range.getFirstRow();
            final int lastRow = range.getLastRow();
            final int firstCol = range.getFirstCol();
            final int lastCol = range.getLastCol();
            final CellRange3 oldRange = range;

            if (style != null)
            {
                // Corners keep the two outer borders of the former merged cell. A corner or edge
                // cell that is also an earlier one is not reset again.
                CellData cell = factory.getSelection().loadCell(oldRange.topLeftCell(), false, oldRange.getSheetIndex());
                resetBorders(cell, style);
                setBorder(cell, AFFECTED_BORDERS.TOP, style.getBorderTop(), style.getTopBorderColor());
                setBorder(cell, AFFECTED_BORDERS.LEFT, style.getBorderLeft(), style.getLeftBorderColor());

                cell = factory.getSelection().loadCell(oldRange.topRightCell(), false, oldRange.getSheetIndex());
                // Example, a single-column range over rows 2 to 4 in column 1: the top-right
                // corner is the top-left cell, so it gains RIGHT next to TOP and LEFT. Cell (4,1)
                // is reset once and gets BOTTOM, RIGHT and LEFT. The edge loops give row 3 LEFT
                // and RIGHT.
                if (firstCol != lastCol)
                {
                    resetBorders(cell, style);
                }
                setBorder(cell, AFFECTED_BORDERS.TOP, style.getBorderTop(), style.getTopBorderColor());
                setBorder(cell, AFFECTED_BORDERS.RIGHT, style.getBorderRight(), style.getRightBorderColor());

                cell = factory.getSelection().loadCell(oldRange.bottomRightCell(), false, oldRange.getSheetIndex());
                if (firstRow != lastRow)
                {
                    resetBorders(cell, style);
                }
                setBorder(cell, AFFECTED_BORDERS.BOTTOM, style.getBorderBottom(), style.getBottomBorderColor());
                setBorder(cell, AFFECTED_BORDERS.RIGHT, style.getBorderRight(), style.getRightBorderColor());

                cell = factory.getSelection().loadCell(oldRange.bottomLeftCell(), false, oldRange.getSheetIndex());
                if (firstRow != lastRow && firstCol != lastCol)
                {
                    resetBorders(cell, style);
                }
                setBorder(cell, AFFECTED_BORDERS.BOTTOM, style.getBorderBottom(), style.getBottomBorderColor());
                setBorder(cell, AFFECTED_BORDERS.LEFT, style.getBorderLeft(), style.getLeftBorderColor());

                // Edge cells keep the single outer border on their side
                final int sheetIndex = oldRange.getSheetIndex();
                // Only rows strictly between the first and last row are visited, because the
                // corners are done above; a range of one or two rows skips this loop.
                for (int i = firstRow + 1; i < lastRow; i++)
                {
                    cell = factory.getSelection().getCell(i, firstCol, sheetIndex, true);
                    resetBorders(cell, style);
                    setBorder(cell, AFFECTED_BORDERS.LEFT, style.getBorderLeft(), style.getLeftBorderColor());
                }

                final int sheetIndex2 = oldRange.getSheetIndex();
                for (int i = firstRow + 1; i < lastRow; i++)
                {
                    cell = factory.getSelection().getCell(i, lastCol, sheetIndex2, true);
                    // For a single column this is the cell the left-edge loop just reset, so only
                    // its RIGHT border is added.
                    if (firstCol != lastCol)
                    {
                        resetBorders(cell, style);
                    }
                    setBorder(cell, AFFECTED_BORDERS.RIGHT, style.getBorderRight(), style.getRightBorderColor());
                }

                final int sheetIndex3 = oldRange.getSheetIndex();
                for (int i = firstCol + 1; i < lastCol; i++)
                {
                    cell = factory.getSelection().getCell(firstRow, i, sheetIndex3, true);
                    resetBorders(cell, style);
                    setBorder(cell, AFFECTED_BORDERS.TOP, style.getBorderTop(), style.getTopBorderColor());
                }

                final int sheetIndex4 = oldRange.getSheetIndex();
                for (int i = firstCol + 1; i < lastCol; i++)
                {
                    cell = factory.getSelection().getCell(lastRow, i, sheetIndex4, true);
                    // For a single row the bottom edge is the top edge, which already has its
                    // reset style.
                    if (firstRow != lastRow)
                    {
                        resetBorders(cell, style);
                    }
                    setBorder(cell, AFFECTED_BORDERS.BOTTOM, style.getBorderBottom(), style.getBottomBorderColor());
                }

                final int sheetIndex5 = oldRange.getSheetIndex();
                // Interior cells exist only with at least three rows and three columns; rows 0..2
                // and columns 0..2 reset just (1,1), which gets no border.
                final boolean rect = (Math.abs(lastRow - firstRow) > 1 && Math.abs(lastCol - firstCol) > 1);
                if (rect)
                {
                    for (int row = firstRow + 1; row < lastRow; row++)
                    {
                        for (int col = firstCol + 1; col < lastCol; col++)
                        {
                            cell = factory.getSelection().getCell(row, col, sheetIndex5, true);
                            resetBorders(cell, style);
                        }
                    }
                }
            }

            factory.getContext().runOnUi(new UnmergeCellsTask(this));

            if (range.getSheetIndex() != factory.getSelection().getActiveSheetIndex())
            {
                factory.getQuicksheet().addListener(new UnmergeCellsListener(this));
            }

            // Row formatting is applied even when the top-left cell had no style and no borders
            // were changed.
            factory.applyRowFormat(range, range.getSheetIndex());
        }
        return true;
    }

    @Override
    public final boolean undo()
    {
        // Needs oldStyles and oldColors from the constructor or an earlier execute. The walk uses
        // the current max row and column, so it matches saveCellState's cells while those stay
        // unchanged.
        applied = false;
        if (range != null)
        {
            int maxCol = factory.getSelection().getMaxColumn();
            int maxRow = factory.getSelection().getMaxRow();

            for (CellPosition3 pos : range.getCellsUpTo(maxRow, maxCol))
            {
                CellData cell = factory.getSelection().getCellCached(pos, true);
                cell.setText(oldStyles.get(pos));
                cell.setStyleIndex(oldColors.get(pos));
            }
            // The merge is registered again only after the cell contents are restored. The UI task
            // and row formatting then follow in the same order as in execute.
            factory.getSelection().updateMergeRange(range, range.getSheetIndex());
            factory.getContext().runOnUi(new UnmergeCellsRunnable(this));
            factory.applyRowFormat(range, range.getSheetIndex());
            // Unlike execute, undo sets applied here, so isDone reports true after a successful
            // undo.
            applied = true;
        }
        return true;
    }

    @Override
    public final boolean isDone()
    {
        return applied;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = true;
        if (this == obj)
        {
            result = true;
        }
        else if (obj == null)
        {
            result = false;
        }
        else if (getClass() != obj.getClass())
        {
            result = false;
        }
        else
        {
            UnmergeCellsAction other = (UnmergeCellsAction) obj;
            // Two actions whose ranges are both null are equal; the transient snapshots and the
            // callback are ignored.
            if (range == null)
            {
                if (other.range != null)
                {
                    result = false;
                }
            }
            else if (!range.equals(other.range))
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null range hashes to 31 * 1 + 0 = 31, which keeps hashCode in line with equals for
        // null ranges.
        result = prime * result + (range == null ? 0 : range.hashCode());
        return result;
    }
}
