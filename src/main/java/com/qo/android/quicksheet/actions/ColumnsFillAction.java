/*
 * Sets a fill color on a range of whole columns and takes it back on undo. execute first records
 * each column's current fill, then calls applyFormatToRows, then walks every stored cell whose
 * column lies in the range, saving its fill and setting the new one. It then rebuilds each
 * column's style with the new color and posts a ColumnsFillTask to the UI. undo restores each
 * cell's saved fill, or else its column's saved fill, and then rebuilds the column styles from the
 * saved column fills. Both saved maps are transient and are filled only by execute, so undo needs
 * execute to have run on the same instance.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellData;
import unnamed.ColumnsFillResetTask;
import unnamed.ColumnsFillTask;
import unnamed.CellPosition3;
import unnamed.CellEvaluationContext;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.ShortArrayProvider;

/**
 * A background color setting UndoableAction
 */
public class ColumnsFillAction extends BasicRowColumnFormatAction
{
    /**
     * Prior fill of each cell that execute recolored, keyed by row, column and sheet; 0 stands for
     * no fill or an unready style sheet. Cells skipped as merged or with no CellData get no entry,
     * so undo falls back to the column value for them.
     */
    private transient HashMap<CellPosition3, Integer>     savedCellColors;
    /**
     * Prior fill of each column in the range, keyed by column index; execute writes one entry per
     * column, so undo's per-column lookup finds a value for each column of an unchanged range.
     */
    private transient HashMap<Integer, Integer>   savedColumnColors;
    /**
     * Packed ARGB color written to cells and columns; together with the superclass state, it is
     * all that toJson keeps.
     */
    private int                             fillColor;

    /**
     * Default constructor
     */
    public ColumnsFillAction()
    {
        // Takes the shared factory; range, sheet and color stay at their defaults until fromJson
        // sets them.
        actionsFactory = ActionsFactory.getInstance();
        savedColumnColors = new HashMap<Integer, Integer>();
    }

    public ColumnsFillAction(ActionsFactory factory, int fillColor)
    {
        // Range and sheet index come from the selection as it is when the action is built.
        super(factory, factory.getSelection().selection, factory.getSelection().getActiveSheetIndex());
        this.fillColor = fillColor;
        this.fillColor = fillColor;
        savedColumnColors = new HashMap<Integer, Integer>();
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        // Adds the canonical class name as actionId, the key ComplexAction.fromJson reads to find
        // the class, plus the fill color; the saved maps are not written.
        JSONObject obj = super.toJson();
        obj.put("actionId", this.getClass().getCanonicalName());
        obj.put("newFillColor", fillColor);
        return obj;
    }

    @Override
    public final void fromJson(JSONObject obj) throws JSONException
    {
        if (obj != null)
        {
            super.fromJson(obj);
            // A missing newFillColor leaves the current value, which is 0 on a fresh instance.
            if (obj.has("newFillColor"))
            {
                int color = obj.getInt("newFillColor");
                fillColor = color;
            }

            // Starts an empty column map; savedCellColors stays unset until execute builds it.
            savedColumnColors = new HashMap<Integer, Integer>();
        }
    }

    @Override
    public final boolean execute()
    {
        this.finished = false;
        CellStyle style;
        // remember the current fill color of each column
        int startColumn = cellRange.getFirstCol();
        int lastColumn = cellRange.getLastCol();
        final ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        final ChartSheetModel sheet = workbook.getSheet(sheetIndex);
        // 0 is the value recorded for an automatic fill and is the starting value for each
        // column.
        Integer color = Integer.valueOf(0); // default
        for (int startRow = startColumn; startRow <= lastColumn; startRow++)
        {
            color = Integer.valueOf(0);
            style = sheet.getColumnStyle(startRow);
            if (style != null)
            {
                if (style.getStyleSheet() != null)
                {
                    // The first three style-sheet values are read as red, green and blue;
                    // Color.rgb packs them with alpha 255, so 255, 0, 0 gives 0xFFFF0000. An
                    // unready sheet is saved as 0.
                    short[] colors = style.getStyleSheet().getValues();
                    color = !style.getStyleSheet().isReady() ? 0 : 
                            Color.rgb(colors[0], colors[1], colors[2]);
                }
            }
            savedColumnColors.put(startRow, color);
        }

        // Runs after the column fills are saved, so those reflect the state before any change.
        applyFormatToRows();

        // A new map on every execute, so a redo records the cell fills as they are at that moment.
        savedCellColors = new HashMap<CellPosition3, Integer>();
        ChartSheetModel worksheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        int startColumnNumber = cellRange.getFirstCol();
        int lastColumnNumber = cellRange.getLastCol();

        if (worksheet != null)
        {
            // Only cells the sheet actually stores are visited; empty positions in these columns
            // get no cell fill of their own.
            Iterator<ChartRow> rowIterator = worksheet.rowIterator();
            while (rowIterator.hasNext())
            {
                ChartRow row = rowIterator.next();
                if (row == null)
                {
                    continue;
                }
                Iterator<CellEvaluationContext> cellIterator = row.cellIterator();
                while (cellIterator.hasNext())
                {
                    CellEvaluationContext cell = cellIterator.next();
                    // Column bounds are inclusive; cells outside them are left alone.
                    if (cell.getColumnIndex() >= startColumnNumber &&
                        cell.getColumnIndex() <= lastColumnNumber)
                    {
                        CellPosition3 position = new CellPosition3(row.getRowIndex(), cell.getColumnIndex(), sheetIndex);
                        CellData cellData = actionsFactory.getSelection().loadCell(position, false, sheetIndex);

                        // A cell inside a merged area is skipped unless the range is one cell or the
                        // cell lies in it. Skipped cells get no saved value and keep their color.
                        if (actionsFactory.getSheetModel().isInMergeCell(position) &&
                            !cellRange.isSingleCell() &&
                            !actionsFactory.getContext().containsMergedArea(position, cellRange))
                        {
                            continue;
                        }

                        // A position whose CellData cannot be loaded is neither saved nor
                        // recolored.
                        if (cellData != null)
                        {
                            if (cellData.getStyle() != null)
                            {
                                // A styled cell's fill color is saved as the column's is above, 0
                                // for no fill; without a style 0 is saved. Undo hands either value
                                // back to setFillColor.
                                ShortArrayProvider fill = cellData.getStyle().getStyleSheet();
                                savedCellColors.put(position, fill == null || !fill.isReady() ? 0 :
                                        Color.rgb(fill.getValues()[0], fill.getValues()[1], fill.getValues()[2]));
                            }
                            else
                            {
                                savedCellColors.put(position, 0);
                            }
                            // The new fill is set only after the old one is stored, and the cell
                            // is then invalidated.
                            cellData.setFillColor(fillColor);
                            actionsFactory.getSheetModel().invalidateCell(position);
                        }
                    }
                }
            }
        }

        // Splits the packed color into its channels for the column styles; 0xFFFF0000 gives alpha
        // 255, red 255, green 0 and blue 0.
        int alpha = Color.alpha(fillColor);
        int red = Color.red(fillColor);
        int green = Color.green(fillColor);
        int blue = Color.blue(fillColor);
        for (int startRow = startColumn; startRow <= lastColumn; startRow++)
        {
            // Each column is evicted from the selection; its style is then copied, changed and
            // stored back under the workbook's style index.
            actionsFactory.getSelection().evictColumn(startRow);
            style = workbook.createCellStyle(sheet.getColumnStyle(startRow));
            // A null style from createCellStyle leaves that column's style as it was.
            if (style != null)
            {
                style.applyBorder(workbook, alpha, red, green, blue);
                sheet.setColumnStyle(startRow, workbook.getCellStyleIndex(style));
            }
        }

        // The UI update is posted through the context rather than done on this thread.
        actionsFactory.getContext().runOnUi(new ColumnsFillTask(this));
        return true;
    }

    @Override
    public final boolean undo()
    {
        this.finished = false;
        final ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        int startColumn = cellRange.getFirstCol();
        int endColumn = cellRange.getLastCol();

        if (sheet != null)
        {
            // Visits the same stored cells as execute, within the range's inclusive column bounds.
            Iterator<ChartRow> rowIterator = sheet.rowIterator();
            while (rowIterator.hasNext())
            {
                ChartRow row = rowIterator.next();
                if (row == null)
                {
                    continue;
                }
                
                Iterator<CellEvaluationContext> cellIterator = row.cellIterator();
                while (cellIterator.hasNext())
                {
                    Integer color;
                    CellEvaluationContext cell = cellIterator.next();
                    CellPosition3 position = new CellPosition3(row.getRowIndex(), cell.getColumnIndex(), sheetIndex);
                    if (cell.getColumnIndex() >= startColumn &&
                        cell.getColumnIndex() <= endColumn)
                    {
                        // Restore order is the cell's own saved fill, else its column's saved
                        // fill, else 0; a cell created in column 3 after execute therefore takes
                        // column 3's old fill.
                        if (savedCellColors.containsKey(position))
                        {
                            color = savedCellColors.get(position);
                        }
                        else
                        {
                            int columnIndex = cell.getColumnIndex();
                            Integer columnColor = savedColumnColors.get(columnIndex);
                            if (columnColor != null)
                            {
                                color = columnColor;
                            }
                            else
                            {
                                color = 0;
                            }
                        }

                        CellData cellData = actionsFactory.getSelection().loadCell(position, false, sheetIndex);
                        // Same merge rule as execute, so cells skipped there are skipped here and
                        // keep their current fill.
                        if (actionsFactory.getSheetModel().isInMergeCell(position) &&
                            !cellRange.isSingleCell() &&
                            !actionsFactory.getContext().containsMergedArea(position, cellRange))
                        {
                            continue;
                        }

                        // A saved 0 is passed straight back to setFillColor.
                        cellData.setFillColor(color);
                        actionsFactory.getSheetModel().invalidateCell(position);
                    }
                }
            }
        }

        // Reset formatting for columns
        final ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        final ChartSheetModel sheet1 = workbook.getSheet(sheetIndex);
        int startRow = cellRange.getFirstCol();
        int lastRow = cellRange.getLastCol();

        for (int startColumn1 = startRow; startColumn1 <= lastRow; startColumn1++)
        {
            actionsFactory.getSelection().evictColumn(startColumn1);
            actionsFactory.getSheetModel().invalidateRow(startColumn1);
            CellStyle style = workbook.createCellStyle(sheet1.getColumnStyle(startColumn1));
            if (style != null)
            {
                // Unboxes the saved column fill; a saved 0 gives alpha, red, green and blue all 0.
                int colors = savedColumnColors.get(new Integer(startColumn1));
                int red = Color.red(colors);
                int green = Color.green(colors);
                int blue = Color.blue(colors);
                
                int alpha = Color.alpha(colors);
                style.applyBorder(workbook, alpha, red, green, blue);
                sheet1.setColumnStyle(startColumn1, workbook.getCellStyleIndex(style));
            }
        }
        // Called with the first and last column indexes of the range before the UI reset task is
        // posted.
        actionsFactory.getSelection().evictRows(startRow, lastRow);
        actionsFactory.getContext().runOnUi(new ColumnsFillResetTask(this));
        return true;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }

        // Equal when the superclass state and the fill color match; the saved maps are ignored.
        final ColumnsFillAction other = (ColumnsFillAction) obj;
        if (fillColor != other.fillColor)
        {
            return false;
        }

        return super.equals(other);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Combines the superclass hash with the color, the field equals adds.
        int result = super.hashCode();
        result = prime * result + fillColor;
        return result;
    }
}
