/*
 * Fills the rows of the selection with one color and can reverse it. execute first calls
 * applyFormatToColumns, then visits each cell that the sheet's rows in the range return, saving
 * its fill in previousColors before setting the new color. It then saves each row's own fill in
 * rowFillColors and points the row at a style carrying the new color. undo puts cells back from
 * previousColors, falling back to the row's saved fill, and restores the row styles, so it relies
 * on the maps filled by an earlier execute. Only the color goes to JSON; both backup maps are
 * transient.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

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
import unnamed.RowsFillChangeListener;
import unnamed.RowsFillFinishTask;
import unnamed.RowsFillListener;
import unnamed.RowsFillTask;
import unnamed.ShortArrayProvider;

public class RowsFillAction extends BasicRowColumnFormatAction
{
    /**
     * Packed color in the Android Color layout; execute splits it into alpha, red, green and blue
     * with the Color helpers.
     */
    private int fillColor;
    /**
     * Fill each cell had before execute, keyed by position, stored as a Color.rgb value with full
     * alpha, or 0 when no fill could be read. It is null until execute runs, which undo checks
     * for.
     */
    private transient HashMap<CellPosition3, Integer> previousColors;
    /**
     * Row-level fill before execute, keyed by row index, using the same 0 rule; undo also uses it
     * for cells that have no entry in previousColors.
     */
    private transient HashMap<Integer, Integer> rowFillColors;

    /**
     * Takes the factory from the ActionsFactory singleton; fillColor stays 0 until fromJson reads
     * it.
     */
    public RowsFillAction()
    {
        super();
        actionsFactory = ActionsFactory.getInstance();
        rowFillColors = new HashMap<Integer, Integer>();
    }

    /**
     * Targets the selection and active sheet as they are at construction.
     */
    public RowsFillAction(ActionsFactory actionsFactory, int color)
    {
        super(actionsFactory, actionsFactory.getSelection().selection, actionsFactory.getSelection().getActiveSheetIndex());
        this.fillColor = color;
        rowFillColors = new HashMap<Integer, Integer>();
    }

    /**
     * Static access to the private notifyChange for code that holds only the action.
     */
    public static void requestNotifyChange(RowsFillAction action)
    {
        action.notifyChange();
    }

    public static void postChangeListener(RowsFillAction action)
    {
        action.actionsFactory.getContext().addChangeListener(new RowsFillChangeListener(action));
    }

    /**
     * Posts a RowsFillTask through runOnUi, so the redraw runs on the UI thread.
     */
    private void notifyChange()
    {
        actionsFactory.getContext().runOnUi(new RowsFillTask(RowsFillAction.this));
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        // Adds the class name as actionId and the fill color to the base fields; neither backup
        // map is written.
        JSONObject result = super.toJson();
        result.put("actionId", this.getClass().getCanonicalName());
        result.put("newFillColor", fillColor);
        return result;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        // A null object leaves the action unchanged.
        if (json == null)
        {
            return;
        }
        super.fromJson(json);

        // A missing key keeps the current color, 0 for a new action.
        if (json.has("newFillColor"))
        {
            fillColor = json.getInt("newFillColor");
        }
        // Starts an empty row map so that undo's lookups find no entry instead of reading a null
        // map.
        rowFillColors = new HashMap<Integer, Integer>();
    }

    @Override
    public final boolean execute()
    {
        finished = false;
        // Split once here and reused for every row style below.
        int fillAlpha = Color.alpha(fillColor);
        int fillRed = Color.red(fillColor);
        int fillGreen = Color.green(fillColor);
        int fillBlue = Color.blue(fillColor);
        applyFormatToColumns();

        int firstIndex = cellRange.getFirstRow();
        int lastIndex = cellRange.getLastRow();
        ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        // Recreated on each execute, so it holds the colors present just before the latest run.
        previousColors = new HashMap<CellPosition3, Integer>();
        //для ячеек
        if (sheet != null)
        {
            // The break on a row past lastIndex ends the scan early; rows before firstIndex are
            // passed over by the range test.
            for (Iterator rowIterator = sheet.rowIterator(); rowIterator.hasNext(); )
            {
                ChartRow chartRow = (ChartRow) rowIterator.next();
                if (chartRow == null)
                {
                    continue;
                }
                if (chartRow.getRowIndex() > lastIndex)
                {
                    break;
                }
                if (chartRow.getRowIndex() >= firstIndex && chartRow.getRowIndex() <= lastIndex)
                {
                    for (Iterator cellIterator = chartRow.cellIterator(); cellIterator.hasNext(); )
                    {
                        CellEvaluationContext context = (CellEvaluationContext) cellIterator.next();
                        CellPosition3 position = new CellPosition3(context.getRowIndex(), context.getColumnIndex(),
                                sheetIndex);
                        CellData cell = actionsFactory.getSelection().loadCell(position, false, sheetIndex);
                        // Default backup when the cell or its fill cannot be read.
                        Integer color = Integer.valueOf(0);
                        if (cell != null)
                        {
                            // Cells inside a merged area are skipped unless the range is one cell. A
                            // skipped cell gets no backup entry, and undo skips it again.
                            if (actionsFactory.getSheetModel().isInMergeCell(position) && !cellRange.isSingleCell())
                            {
                                if (!actionsFactory.getContext().containsMergedArea(position, cellRange))
                                {
                                    continue;//если ячейка запрещена
                                }
                            }
                            if (cell.getStyle() != null)
                            {
                                ShortArrayProvider fill = cell.getStyle().getStyleSheet();
                                // Only a ready fill is read, from its first three values; e.g.
                                // values 255, 0, 0 are saved as Color.rgb(255, 0, 0), which is
                                // 0xFFFF0000.
                                color = fill == null || !fill.isReady() ? 0 :
                                        Color.rgb(fill.getValues()[0], fill.getValues()[1], fill.getValues()[2]);
                            }
                            previousColors.put(position, color);
                            cell.setFillColor(fillColor);
                            //обновляем отображение ячейку на шите, что-бы он отобразил изменения
                            actionsFactory.getSheetModel().invalidateCell(position);
                        }
                        // Also reached for a null cell, which is backed up as 0; for a loaded cell
                        // it writes the same value again.
                        previousColors.put(position, color);
                    }
                }
            }
        }

        //для rows
        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        // Row styles are rebuilt for every index in the range, including rows that have no stored
        // cells.
        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);
        int fromIndex = cellRange.getFirstRow();
        int toIndex = cellRange.getLastRow();
        for (int rowIndex = fromIndex; rowIndex <= toIndex; rowIndex++)
        {
            actionsFactory.getSelection().evictRow(rowIndex);
            ChartRow row = sheetModel.getRow(rowIndex);
            // A row created here had no style of its own, so its backup stays 0 rather than
            // whatever style creation gives it.
            boolean rowExisted = true;
            if (row == null)
            {
                row = sheetModel.getOrCreateRow(rowIndex);
                rowExisted = false;
            }
            CellStyle rowStyle = row.getStyle();
            Integer backupValue = Integer.valueOf(0);
            if (rowExisted && rowStyle != null)
            {
                if (rowStyle.getStyleSheet() != null)
                {
                    short[] fillRGB = rowStyle.getStyleSheet().getValues();
                    // Same reading as for cells: a fill that is not ready gives 0, otherwise RGB
                    // with full alpha.
                    backupValue = !rowStyle.getStyleSheet().isReady() ? Integer.valueOf(0) :
                            Color.rgb(fillRGB[0], fillRGB[1], fillRGB[2]);
                }
            }
            rowFillColors.put(Integer.valueOf(rowIndex), backupValue);
            // The fill is written to the style returned by createCellStyle, and the row is then
            // pointed at that style's workbook index.
            rowStyle = workbook.createCellStyle(rowStyle);
            if (rowStyle != null)
            {
                // The new fill reaches the style as separate alpha, red, green and blue components
                // through applyBorder.
                rowStyle.applyBorder(workbook, fillAlpha, fillRed, fillGreen, fillBlue);
                row.setStyleIndex((short) workbook.getCellStyleIndex(rowStyle));
            }
        }

        // On a sheet other than the active one the redraw waits for a RowsFillListener added to
        // the quicksheet; on the active sheet it is posted at once. After either, applyRowFormat
        // takes the sheet index read from cellRange.
        if (sheetIndex != actionsFactory.getSelection().getActiveSheetIndex())
        {
            actionsFactory.getQuicksheet().addListener(new RowsFillListener(RowsFillAction.this));
        }
        else
        {
            notifyChange();
        }
        //add row format
        actionsFactory.applyRowFormat(cellRange, cellRange.getSheetIndex());
        return true;
    }

    @Override
    public final boolean undo()
    {
        // Same order as execute: cells first, then row styles, then a RowsFillFinishTask posted
        // for the UI thread.
        finished = false;
        ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        int firstIndex = cellRange.getFirstRow();
        int lastIndex = cellRange.getLastRow();

        if (sheet != null)
        {
            for (Iterator rowIterator = sheet.rowIterator(); rowIterator.hasNext(); )
            {
                ChartRow chartRow = (ChartRow) rowIterator.next();
                if (chartRow.getRowIndex() >= firstIndex && chartRow.getRowIndex() <= lastIndex)
                {
                    for (Iterator cellIterator = chartRow.cellIterator(); cellIterator.hasNext(); )
                    {
                        CellEvaluationContext context = (CellEvaluationContext) cellIterator.next();
                        CellPosition3 position = new CellPosition3(context.getRowIndex(), context.getColumnIndex(),
                                sheetIndex);

                        int color = 0;
                        // When previousColors is null, as after fromJson without an execute, or a
                        // cell has no entry, the row's saved fill is used, or 0 if the row has
                        // none.
                        if (previousColors != null && previousColors.containsKey(position))
                        {
                            color = previousColors.get(position);
                        }
                        else
                        {
                            int rowIndex = chartRow.getRowIndex();
                            Integer rowColor = rowFillColors.get(rowIndex);
                            color = rowColor != null ? rowColor.intValue() : 0;
                        }
                        CellData cell = actionsFactory.getSelection().loadCell(position, true, sheetIndex);
                        // Merged cells are skipped by the same rule as in execute, so they keep
                        // whatever fill they have.
                        if (actionsFactory.getSheetModel().isInMergeCell(position) && !cellRange.isSingleCell())
                        {
                            if (!actionsFactory.getContext().containsMergedArea(position, cellRange))
                            {
                                continue;//если ячейка запрещена
                            }
                        }
                        //обновляем объект в линкеде
                        cell.setFillColor(color);
                        //обновляем данные в модели
                        actionsFactory.getSheetModel().invalidateCell(position);
                    }
                }
            }
        }
        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);
        int fromIndex = cellRange.getFirstRow();
        int toIndex = cellRange.getLastRow();
        // Every row in the range is created if missing, but only a row with a saved color gets a
        // new style.
        for (int rowIndex = fromIndex; rowIndex <= toIndex; rowIndex++)
        {
            actionsFactory.getSelection().evictRow(rowIndex);
            ChartRow row = sheetModel.getRow(rowIndex);
            if (row == null)
            {
                row = sheetModel.getOrCreateRow(rowIndex);
            }
            CellStyle rowStyle = row.getStyle();
            rowStyle = workbook.createCellStyle(rowStyle);
            if (rowStyle != null && rowFillColors.get(new Integer(rowIndex)) != null)
            {
                // Saved colors come from Color.rgb, so e.g. 0xFF00FF00 splits into 255, 0, 255, 0;
                // a saved 0 gives all four components 0.
                int originalColor = rowFillColors.get(new Integer(rowIndex));
                int fillAlpha = Color.alpha(originalColor);
                int fillRed = Color.red(originalColor);
                int fillGreen = Color.green(originalColor);
                int fillBlue = Color.blue(originalColor);
                rowStyle.applyBorder(workbook, fillAlpha, fillRed, fillGreen, fillBlue);
                row.setStyleIndex((short) workbook.getCellStyleIndex(rowStyle));
            }
        }

        // Completion is posted to the UI thread as a RowsFillFinishTask.
        actionsFactory.getContext().runOnUi(new RowsFillFinishTask(RowsFillAction.this));
        return true;
    }


    @Override
    public boolean equals(Object o)
    {
        // Equal actions need equal base fields and the same fillColor; the backup maps are not
        // compared.
        if (this == o)
        {
            return true;
        }
        if (!super.equals(o))
        {
            return false;
        }
        if (getClass() != o.getClass())
        {
            return false;
        }
        RowsFillAction action = (RowsFillAction) o;
        return fillColor == action.fillColor && super.equals(action);
    }

    @Override
    public int hashCode()
    {
        // Combines the base hash with fillColor, the field equals adds.
        int result = super.hashCode();
        result = 31 * result + fillColor;
        return result;
    }
}
