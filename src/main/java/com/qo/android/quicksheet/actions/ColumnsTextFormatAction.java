/*
 * Changes the font of a range of whole columns and restores it on undo. execute records each
 * column's font and calls applyFormatToRows. saveOriginalFonts then records each stored cell's
 * font in the range while applying the new one. After that every column style gets the new font,
 * and applyColumnWidth recomputes the default column width and row heights. undo reapplies each
 * cell's saved font, or its column's, or workbook font 0, then restores the column styles and
 * recomputes widths; the transient saved maps are built only by execute, so undo needs execute
 * first on the same instance.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.util.JSONUtilityClass;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.IFont.AFFECTED_PROPS;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellData;
import unnamed.ColumnsTextFormatTask;
import unnamed.ColumnsTextFormatWidthTask;
import unnamed.CellLayoutHelper;
import unnamed.CellPosition3;
import unnamed.CellEvaluationContext;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.CellRefs;
import unnamed.WorkbookDocument;

/**
 * An action used to change text format of a columns range
 */
public class ColumnsTextFormatAction extends BasicRowColumnFormatAction
{
    /**
     * Font each styled cell had before execute, keyed by position; unstyled, merged-skipped and
     * unloadable cells have no entry.
     */
    private transient HashMap<CellPosition3, IFont> savedCellFonts;
    /**
     * Font of each column before execute; workbook font 0 is stored where the column has no style
     * or no font.
     */
    private transient HashMap<Integer, IFont> savedColumnFonts;
    /**
     * Font properties that execute copies from font to each cell; toJson writes them as enum
     * ordinals.
     */
    private Set<IFont.AFFECTED_PROPS> affectedProperties;
    /**
     * Font applied to cells and set on each column style.
     */
    private IFont font;

    /**
     * Default constructor
     */
    public ColumnsTextFormatAction()
    {

    }

    /**
     * Constructor
     * 
     * @param affectedProperties the affected font properties
     * @param font the font
     */

    public ColumnsTextFormatAction(ActionsFactory factory, IFont font, Set<IFont.AFFECTED_PROPS> affectedProperties)
    {
        // Range and sheet come from the selection as it is when the action is built.
        super(factory, factory.getSelection().selection, factory.getSelection().getActiveSheetIndex());
        this.font = font;
        this.affectedProperties = affectedProperties;
    }
    
    /**
     * Width is computed from the first column of the range only and set as the sheet's default
     * column width, converted from twips to points for a WorkbookDocument; every stored row then
     * has its height adjusted at the current scale.
     */
    private void applyColumnWidth(ChartWorkbook workbook, ChartSheetModel sheet)
    {
        float width = CellLayoutHelper.computeColumnWidth(actionsFactory.getSelection(), sheetIndex,
                cellRange.getFirstCol());
        sheet.setDefaultColWidth((workbook instanceof WorkbookDocument) ? CellRefs.twipsToPoints(width) : width);
        //updateRowHeights
        Iterator<ChartRow> rows = sheet.rowIterator();
        while (rows.hasNext())
        {
             ChartRow row = rows.next();
             CellLayoutHelper.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, row, 
                     actionsFactory.getSelection().scaleProvider.getScale());
        }
    }

    /**
     * Besides saving, this applies the change: each stored, styled cell in the range has its font
     * recorded, and then every loadable cell there gets the new font with the chosen properties.
     * It ends with applyRowFormat for the range.
     */
    private void saveOriginalFonts()
    {
        savedCellFonts = new HashMap<CellPosition3, IFont>();
        final ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        final ChartSheetModel sheet = workbook.getSheet(sheetIndex);
        int startColumn = cellRange.getFirstCol();
        int endColumn = cellRange.getLastCol();
        
        // remember each cell's font and apply the new one
        Iterator<ChartRow> rows;
        Iterator<CellEvaluationContext> cells;
        // With no sheet the cell walk is skipped, but applyRowFormat still runs.
        if (sheet != null)
        {
            rows = sheet.rowIterator();
            while (rows.hasNext())
            {
                ChartRow row = rows.next();
                if (row == null)
                {
                    continue;
                }
                cells = row.cellIterator();
                while (cells.hasNext())
                {
                    CellEvaluationContext cell = cells.next();
                    if (cell.getColumnIndex() >= startColumn &&
                        cell.getColumnIndex() <= endColumn)
                    {
                        CellPosition3 position = new CellPosition3(row.getRowIndex(), cell.getColumnIndex(), sheetIndex);
                        CellData cellData = actionsFactory.getSelection().loadCell(position, true, sheetIndex);
                        if (actionsFactory.getSheetModel().isInMergeCell(position) &&
                            !cellRange.isSingleCell() &&
                            !actionsFactory.getContext().containsMergedArea(position, cellRange))
                        {
                            // Merged-area cells of a multi-cell range get neither a saved font nor
                            // the new format.
                            continue;
                        }

                        if (cellData != null)
                        {
                            CellStyle extraStyle = cellData.getStyle();
                            // An unstyled cell still gets the new font but no saved entry, so undo
                            // gives it its column's saved font.
                            if (extraStyle != null)
                            {
                                savedCellFonts.put(position, extraStyle.getFont(workbook));
                            }
                            cellData.applyFont(font, affectedProperties, null);
                            actionsFactory.getSheetModel().invalidateCell(position);
                        }
                    }
                }
            }
        }

        actionsFactory.applyRowFormat(cellRange, sheetIndex);
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject obj = super.toJson();
        obj.put("actionId", this.getClass().getCanonicalName());

        // Each property is written as an object holding its enum ordinal, in the set's iteration
        // order; fromJson maps ordinals back through JSONUtilityClass, so the JSON depends on the
        // enum's order.
        Iterator<IFont.AFFECTED_PROPS> iterator = affectedProperties.iterator();
        JSONArray JSONArray = new JSONArray();
        while (iterator.hasNext())
        {
            IFont.AFFECTED_PROPS prop = iterator.next();
            JSONObject param = new JSONObject();
            param.put("affectedProperty", prop.ordinal());
            JSONArray.put(param);
        }
        
        obj.put("affectedPropertyArray", JSONArray);
        // The font is written by the inherited fontToJson helper.
        obj.put("fontObject", fontToJson(font));
        return obj;
    }

    @Override
    public final void fromJson(JSONObject obj) throws JSONException
    {
        if (obj != null)
        {
            super.fromJson(obj);
            // getJSONArray throws a JSONException when this key is absent.
            JSONArray array = obj.getJSONArray("affectedPropertyArray");
            JSONObject param = null;
            for (int i = 0; i < array.length(); i++)
            {
                param = array.getJSONObject(i);
                if (param != null)
                {
                    // An entry without affectedProperty is read as ordinal 0; an ordinal that maps
                    // to null is dropped.
                    int propOrdinal = 0;
                    if (param.has("affectedProperty"))
                    {
                        propOrdinal = param.getInt("affectedProperty");
                    }

                    // The set is created only when an entry is read, and as a LinkedHashSet it
                    // keeps the JSON order; an empty array leaves the field as it was.
                    if (affectedProperties == null)
                    {
                        affectedProperties = new LinkedHashSet<IFont.AFFECTED_PROPS>();
                    }

                    IFont.AFFECTED_PROPS affectedProp = JSONUtilityClass.toFontAffectedProps(propOrdinal);
                    if (affectedProp != null)
                    {
                        affectedProperties.add(affectedProp);
                    }
                }
            }
            // The font is rebuilt by the inherited parseFont helper.
            font = parseFont(obj.getJSONObject("fontObject"));
        }
    }

    @Override
    public final boolean execute()
    {
        finished = false;
        // A fresh column map per execute, so a redo records the columns as they are at that
        // moment.
        this.savedColumnFonts = new HashMap<Integer, IFont>();
        int startColumn = cellRange.getFirstCol();
        int endColumn = cellRange.getLastCol();
        final ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        final ChartSheetModel sheet = workbook.getSheet(sheetIndex);

        CellStyle style;
        // remember the current font of each column
        for (int i = startColumn; i <= endColumn; i++)
        {
            style = sheet.getColumnStyle(i);
            IFont font = null;
            // Column font is the style's font, else workbook font 0, both when the style has no
            // font and when there is no style.
            if (style != null)
            {
                if (style.getFont(workbook) != null)
                {
                    font = style.getFont(workbook);
                }
                else
                {
                    font = workbook.getFont((short) 0);
                }
            }
            else
            {
                font = workbook.getFont((short) 0);
            }
            savedColumnFonts.put(i, font);
        }

        // Runs after the column fonts are saved, so they hold the state before any change;
        // saveOriginalFonts then records and changes the cells.
        applyFormatToRows();

        saveOriginalFonts();

        for (int i = startColumn; i <= endColumn; i++)
        {
            actionsFactory.getSelection().evictColumn(i);
            style = workbook.createCellStyle(sheet.getColumnStyle(i));
            if (style != null)
            {
                // font here is the field, because the local variable of the same name was scoped
                // to the first loop.
                style.setFont(font);
                sheet.setColumnStyle(i, workbook.getCellStyleIndex(style));
            }
        }
        
        // Widths are recomputed after cells and columns carry the new font.
        applyColumnWidth(workbook, sheet);
        actionsFactory.getContext().runOnUi(new ColumnsTextFormatTask(this));
        return true;
    }

    @Override
    public final boolean undo()
    {
        this.finished = false;
        // Undo applies all seven of these properties from the saved font, not only the ones
        // execute changed.
        Set<IFont.AFFECTED_PROPS> affectedProperties = new HashSet<IFont.AFFECTED_PROPS>();
        affectedProperties.add(AFFECTED_PROPS.BOLD);
        affectedProperties.add(AFFECTED_PROPS.ITALIC);
        affectedProperties.add(AFFECTED_PROPS.UNDERLINE);
        affectedProperties.add(AFFECTED_PROPS.STRIKE);
        affectedProperties.add(AFFECTED_PROPS.FONTFACE);
        affectedProperties.add(AFFECTED_PROPS.FONTSIZE);
        affectedProperties.add(AFFECTED_PROPS.FONTCOLOR);

        final ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        final ChartSheetModel sheet = workbook.getSheet(sheetIndex);

        int startColumn = cellRange.getFirstCol();
        int endColumn = cellRange.getLastCol();

        IFont font;
        Iterator<ChartRow> rows;
        Iterator<CellEvaluationContext> cells;
        if (sheet != null)
        {
            rows = sheet.rowIterator();
            while (rows.hasNext())
            {
                ChartRow row = rows.next();
                if (row == null)
                {
                    continue;
                }
                cells = row.cellIterator();
                while (cells.hasNext())
                {
                    CellEvaluationContext cell = cells.next();
                    CellPosition3 position = new CellPosition3(row.getRowIndex(), cell.getColumnIndex(), sheetIndex);
                    if (cell.getColumnIndex() >= startColumn &&
                        cell.getColumnIndex() <= endColumn)
                    {
                        // Lookup order is the cell's saved font, else its column's saved font,
                        // else workbook font 0; a cell that had no style during execute, say in
                        // column 2, gets column 2's old font.
                        if (savedCellFonts.containsKey(position))
                        {
                            font = savedCellFonts.get(position);
                        }
                        else
                        {
                            int columnIndex = cell.getColumnIndex();
                            font = savedColumnFonts.get(columnIndex);
                            if (font == null)
                            {
                                font = workbook.getFont((short) 0);
                            }
                        }

                        CellData cellData = actionsFactory.getSelection().loadCell(position, true, sheetIndex);
                        // Same merge rule as execute; cells skipped there keep their current font.
                        if (actionsFactory.getSheetModel().isInMergeCell(position) &&
                            !cellRange.isSingleCell() &&
                            !actionsFactory.getContext().containsMergedArea(position, cellRange))
                        {
                            continue;
                        }

                        cellData.applyFont(font, affectedProperties, null);
                        actionsFactory.getSheetModel().invalidateCell(position);
                    }
                }
            }
        }

        // Reset formatting for columns
        final ChartWorkbook workbook2 = actionsFactory.getSelection().getWorkbook();
        final ChartSheetModel sheet2 = workbook2.getSheet(sheetIndex);
        int startRow = cellRange.getFirstCol();
        int lastRow = cellRange.getLastCol();

        // Each column is evicted, and its style is copied, given the saved column font and stored
        // back by style index.
        for (int i = startRow; i <= lastRow; i++)
        {
            actionsFactory.getSelection().evictColumn(i);
            actionsFactory.getSheetModel().invalidateRow(i);
            CellStyle style = workbook2.createCellStyle(sheet2.getColumnStyle(i));
            if (style != null)
            {
                style.setFont(savedColumnFonts.get(Integer.valueOf(i)));
                sheet2.setColumnStyle(i, workbook2.getCellStyleIndex(style));
            }
        }

        // Widths are recomputed with the restored fonts, and the UI task receives the first and
        // last column indexes.
        applyColumnWidth(workbook2, sheet2);
        actionsFactory.getContext().runOnUi(new ColumnsTextFormatWidthTask(this, startRow, lastRow));
        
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

        // Equal when the superclass state, the affected properties and the font match, with null
        // equal only to null; the saved maps are ignored.
        final ColumnsTextFormatAction other = (ColumnsTextFormatAction) obj;
        if (affectedProperties == null)
        {
            if (other.affectedProperties != null)
            {
                return false;
            }
        }
        else
        {
            if (!affectedProperties.equals(other.affectedProperties))
            {
                return false;
            }
        }
        if (font == null)
        {
            if (other.font != null)
            {
                return false;
            }
        }
        else
        {
            if (!font.equals(other.font))
            {
                return false;
            }
        }
        return super.equals(other);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Null fields hash as 0, which keeps the hash consistent with the null-aware equals.
        result = prime * result + ((affectedProperties == null) ? 0 : affectedProperties.hashCode());
        result = prime * result + ((font == null) ? 0 : font.hashCode());
        return result;
    }
}
