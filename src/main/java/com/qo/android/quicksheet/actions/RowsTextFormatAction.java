/*
 * Applies a font, limited to a chosen set of font properties, to the rows of the selection and can
 * reverse it. execute calls applyFormatToColumns, then backupFonts, which saves each stored cell's
 * font in previousFonts and applies the new one. Then, for every row in the range, it saves the
 * row font in rowFonts, sets the new font on a fresh row style and re-measures the row height.
 * undo reapplies the saved fonts to cells, falling back to the row's saved font, and restores row
 * styles and heights, so it relies on maps filled by an earlier execute. Only the font and the
 * property set go to JSON; both backup maps are transient.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.util.JSONUtilityClass;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.poi.ssf.IFont;
import org.json.JSONArray;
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
import unnamed.RowsTextFormatChangeListener;
import unnamed.RowsTextFormatFinishTask;
import unnamed.RowsTextFormatListener;
import unnamed.RowsTextFormatTask;

public class RowsTextFormatAction extends BasicRowColumnFormatAction
{
    /**
     * Font to apply; cells receive it together with affectedProperties, while row styles receive
     * it through setFont.
     */
    private IFont font;
    /**
     * Properties passed along with the font to each cell; written to JSON as enum ordinals.
     */
    private Set<IFont.AFFECTED_PROPS> affectedProperties;
    /**
     * Set only by the full constructor.
     */
    private ChartWorkbook workbook;
    /**
     * Font each cell had before execute, keyed by position; a position whose cell cannot be loaded
     * is saved with workbook font 0.
     */
    private transient HashMap<CellPosition3, IFont> previousFonts;
    /**
     * Row font before execute, keyed by row index; a row created during execute is saved with
     * workbook font 0.
     */
    private transient HashMap<Integer, IFont> rowFonts;

    /**
     * Fields stay null until fromJson fills the font and the property set.
     */
    public RowsTextFormatAction()
    {
        super();
    }

    /**
     * Targets the selection and active sheet at construction; the property set is kept by
     * reference as passed.
     */
    public RowsTextFormatAction(ActionsFactory actionsFactory, IFont font,
            Set<IFont.AFFECTED_PROPS> affectedProperties)
    {
        super(actionsFactory, actionsFactory.getSelection().selection, actionsFactory.getSelection().getActiveSheetIndex());
        this.font = font;
        this.affectedProperties = affectedProperties;
        workbook = actionsFactory.getSelection().getWorkbook();
    }

    public static void requestNotifyChange(RowsTextFormatAction action)
    {
        action.notifyChange();
    }

    public static void postChangeListener(RowsTextFormatAction action)
    {
        action.actionsFactory.getContext().addChangeListener(new RowsTextFormatChangeListener(action));
    }

    /**
     * Posts a RowsTextFormatTask through runOnUi, so the redraw runs on the UI thread.
     */
    private void notifyChange()
    {
        actionsFactory.getContext().runOnUi(new RowsTextFormatTask(this));
    }

    /**
     * Besides recording each cell's current font, this applies the new font to that cell, so
     * calling it is what changes the existing cells. Cells inside a merged area are skipped unless
     * the range is one cell, and they get no entry.
     */
    private void backupFonts()
    {
        int firstIndex = cellRange.getFirstRow();
        int lastIndex = cellRange.getLastRow();
        ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        previousFonts = new HashMap<CellPosition3, IFont>();
        if (sheet == null)
        {
            return;
        }
        for (Iterator it = sheet.rowIterator(); it.hasNext(); )
        {
            ChartRow chartRow = (ChartRow) it.next();
            if (chartRow == null)
            {
                continue;
            }
            // Stops at the first row past the range; rows before the range are passed over by the
            // test below.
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
                    if (cell != null)
                    {
                        if (actionsFactory.getSheetModel().isInMergeCell(position) && !cellRange.isSingleCell())
                        {
                            if (!actionsFactory.getContext().containsMergedArea(position, cellRange))
                            {
                                continue;//если ячейка запрещена
                            }
                        }
                        // A cell with no style is taken to use workbook font 0.
                        IFont previousFont;
                        if (cell.getStyle() != null)
                        {
                            CellStyle previousStyle = cell.getStyle();
                            if (previousStyle != null)
                            {
                                previousFont = previousStyle.getFont(workbook);
                            }
                            else
                            {
                                previousFont = workbook.getFont((short) 0);
                            }
                        }
                        else
                        {
                            previousFont = workbook.getFont((short) 0);
                        }
                        previousFonts.put(position, previousFont);
                        cell.applyFont(font, affectedProperties, null);
                        actionsFactory.getSheetModel().invalidateCell(position);
                    }
                    else
                    {
                        // A position with no loadable cell still gets an entry, so undo gives it
                        // font 0 instead of the row's saved font.
                        previousFonts.put(position, workbook.getFont((short) 0));//default font
                    }
                }
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        // Properties are stored as an array of objects, each holding an enum ordinal, e.g.
        // [{"affectedProperty": 0}], so the stored numbers depend on the enum's declaration order.
        JSONObject result = super.toJson();
        result.put("actionId", this.getClass().getCanonicalName());

        Iterator<IFont.AFFECTED_PROPS> affectedPropsIt = affectedProperties.iterator();
        JSONArray array = new JSONArray();
        while (affectedPropsIt.hasNext())
        {
            IFont.AFFECTED_PROPS affectedProp = affectedPropsIt.next();
            JSONObject affectedJSON = new JSONObject();
            affectedJSON.put("affectedProperty", affectedProp.ordinal());

            array.put(affectedJSON);
        }
        result.put("affectedPropertyArray", array);
        // The font is written with fontToJson, and fromJson reads it back with parseFont.
        result.put("fontObject", fontToJson(font));
        return result;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            return;
        }
        super.fromJson(json);

        // getJSONArray throws JSONException when the key is absent, so this key is required,
        // unlike the optional ones in the other actions.
        JSONArray array = json.getJSONArray("affectedPropertyArray");
        // Entries are added to any set already present rather than replacing it.
        if (affectedProperties == null)
        {
            affectedProperties = new LinkedHashSet<IFont.AFFECTED_PROPS>();
        }
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject tableObj = array.getJSONObject(i);
            if (tableObj == null)
            {
                continue;
            }
            // An entry without the key falls back to ordinal 0.
            int tmp;
            if (tableObj.has("affectedProperty"))
            {
                tmp = tableObj.getInt("affectedProperty");
            }
            else
            {
                tmp = 0;
            }
            // The set is created before the entries are read, so an empty array leaves it empty,
            // and the LinkedHashSet keeps the saved order.
            if (affectedProperties == null)
            {
                affectedProperties = new LinkedHashSet<IFont.AFFECTED_PROPS>();
            }
            // Ordinals that toFontAffectedProps maps to null are dropped.
            IFont.AFFECTED_PROPS affectedProp = JSONUtilityClass.toFontAffectedProps(tmp);
            if (affectedProp != null)
            {
                affectedProperties.add(affectedProp);
            }
        }
        // fontObject is required as well; getJSONObject throws when it is absent.
        font = parseFont(json.getJSONObject("fontObject"));
    }

    @Override
    public final boolean execute()
    {
        finished = false;
        // A fresh row map on each execute; backupFonts likewise recreates the cell map.
        rowFonts = new HashMap<Integer, IFont>();
        applyFormatToColumns();
        // Cells are changed here, before the row loop, which touches only the row records.
        backupFonts();
        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheet = workbook.getSheet(sheetIndex);
        int firstIndex = cellRange.getFirstRow();
        int lastIndex = cellRange.getLastRow();
        for (int rowIndex = firstIndex; rowIndex <= lastIndex; rowIndex++)
        {
            actionsFactory.getSelection().evictRow(rowIndex);
            ChartRow row = sheet.getRow(rowIndex);
            boolean rowExisted = true;
            if (row == null)
            {
                row = sheet.getOrCreateRow(rowIndex);
                rowExisted = false;
            }
            IFont backupFont;
            CellStyle rowStyle = row.getStyle();
            // A row created in this loop is saved with font 0, not with whatever style
            // getOrCreateRow gives it.
            if (rowExisted)
            {
                if (rowStyle != null)
                {
                    backupFont = rowStyle.getFont(workbook);
                }
                else
                {
                    backupFont = workbook.getFont((short) 0);
                }
            }
            else
            {
                backupFont = workbook.getFont((short) 0);
            }
            rowFonts.put(Integer.valueOf(rowIndex), backupFont);
            // The new font is set on the style returned by createCellStyle, and the row then
            // points at that style's workbook index.
            rowStyle = workbook.createCellStyle(rowStyle);
            if (rowStyle != null)
            {
                rowStyle.setFont(this.font);
                row.setStyleIndex((short) workbook.getCellStyleIndex(rowStyle));
            }
            // The height is recomputed after the style change; if the row is not marked as custom
            // height, it is then set to the height measureFont gives for the new font.
            CellLayoutHelper.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, row,
                    actionsFactory.getSelection().scaleProvider.getScale());
            if (!row.isCustomHeight())
            {
                row.setHeight((short) CellLayoutHelper.measureFont(font));
            }
        }
        //call the listener, if needed
        if (sheetIndex != actionsFactory.getSelection().getActiveSheetIndex())
        {
            // A sheet that is not active gets its redraw through a RowsTextFormatListener on the
            // quicksheet; the active sheet is redrawn at once. applyRowFormat then takes the sheet
            // index read from cellRange.
            actionsFactory.getQuicksheet().addListener(new RowsTextFormatListener(this));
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
        finished = false;
        // All seven properties are restored, not only those execute passed, so each cell gets the
        // saved font back in full whatever subset was changed.
        Set<IFont.AFFECTED_PROPS> affectedProperties = new HashSet<IFont.AFFECTED_PROPS>();
        affectedProperties.add(IFont.AFFECTED_PROPS.BOLD);
        affectedProperties.add(IFont.AFFECTED_PROPS.ITALIC);
        affectedProperties.add(IFont.AFFECTED_PROPS.UNDERLINE);
        affectedProperties.add(IFont.AFFECTED_PROPS.STRIKE);
        affectedProperties.add(IFont.AFFECTED_PROPS.FONTFACE);
        affectedProperties.add(IFont.AFFECTED_PROPS.FONTSIZE);
        affectedProperties.add(IFont.AFFECTED_PROPS.FONTCOLOR);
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
                        CellPosition3 position = new CellPosition3(chartRow.getRowIndex(), context.getColumnIndex(),
                                sheetIndex);
                        IFont previousFont;
                        // A cell added after execute has no entry, so it takes its row's saved
                        // font, or workbook font 0 if the row has none.
                        if (previousFonts.containsKey(position))
                        {
                            previousFont = previousFonts.get(position);
                        }
                        else
                        {
                            int rowIndex = chartRow.getRowIndex();
                            previousFont = rowFonts.get(rowIndex);
                            if (previousFont == null)
                            {
                                previousFont = workbook.getFont((short) 0);
                            }
                        }
                        CellData cell = actionsFactory.getSelection().loadCell(position, true, sheetIndex);
                        // Merged cells outside a one-cell range are skipped as in backupFonts; the
                        // test runs after the cell is loaded.
                        if (actionsFactory.getSheetModel().isInMergeCell(position) && !cellRange.isSingleCell())
                        {
                            if (!actionsFactory.getContext().containsMergedArea(position, cellRange))
                            {
                                continue;//если ячейка запрещена
                            }
                        }
                        //обновляем структуру в линкеде
                        cell.applyFont(previousFont, affectedProperties, null);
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

        // Every row in the range is created if missing, but only a row with a saved font gets a
        // style back.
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
            if (rowStyle != null && (rowFonts.get(Integer.valueOf(rowIndex)) != null))
            {
                rowStyle.setFont(rowFonts.get(Integer.valueOf(rowIndex)));
                row.setStyleIndex((short) workbook.getCellStyleIndex(rowStyle));
            }
            // Only adjustRowHeight runs here; execute's measureFont step has no counterpart in
            // undo.
            CellLayoutHelper.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, row,
                    actionsFactory.getSelection().scaleProvider.getScale());
        }
        //make redraw
        actionsFactory.getContext().runOnUi(new RowsTextFormatFinishTask(RowsTextFormatAction.this));
        return true;
    }


    @Override
    public boolean equals(Object o)
    {
        // Equal when the base fields, the property set and the font match; the workbook and backup
        // maps are ignored.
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
        RowsTextFormatAction action = (RowsTextFormatAction) o;
        if (affectedProperties != null ? !affectedProperties.equals(action.affectedProperties) :
                action.affectedProperties != null)
        {
            return false;
        }
        if (font != null ? !font.equals(action.font) : action.font != null)
        {
            return false;
        }
        return super.equals(action);
    }

    @Override
    public int hashCode()
    {
        // Combines the base hash with the property set and the font, the fields equals compares.
        int result = super.hashCode();
        result = 31 * result + (affectedProperties != null ? affectedProperties.hashCode() : 0);
        result = 31 * result + (font != null ? font.hashCode() : 0);
        return result;
    }
}
