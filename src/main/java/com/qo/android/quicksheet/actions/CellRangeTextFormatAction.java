/*
 * Sets chosen font properties on every cell of a rectangular range on one sheet, keeps the fonts
 * those cells had so undo can restore them, and saves and rebuilds itself as JSON. The range and
 * sheet come from the current selection when the action is constructed, or from saved JSON after
 * the no-argument constructor and fromJson. execute first records each styled cell's font in
 * fontCache, then applies the font to the cells, refits every row's height and posts a UI task
 * with the touched positions. undo reads fontCache, which only execute fills, so undo relies on
 * execute having run first on the same instance.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.util.JSONUtilityClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ssf.IFont;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.CellData;
import unnamed.TextFormatAddCellsTask;
import unnamed.TextFormatAddCellsDeferredTask;
import unnamed.CellLayoutHelper;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.WorkbookDocument;

/**
 * This action applies text formatting attributes(font properties)to all cells in a range
 */
public class CellRangeTextFormatAction implements UndoableAction {
    /**
     * the font to set
     */
    private IFont font;
    /**
     * The sheet index
     */
    private int          sheetIndex;
    /**
     * Rectangle of cells this action changes, taken from the selection at construction or rebuilt
     * from the four saved bounds in fromJson.
     */
    private CellRange3 range;
    /**
     * Reset to false at the start of both execute and undo; toJson does not write it.
     */
    private transient boolean      done    = false;
    /**
     * A set of the font properties affected
     */
    private Set<IFont.AFFECTED_PROPS> affectedProps;
    /**
     * The current fonts of the affected cells, passed along when formatting
     */
    private transient Map<CellData, IFont> cellFonts;

    /**
     * Gives every step its selection, workbook, sheet model and UI context.
     */
    public ActionsFactory factory;
    /**
     * Font each cell had before execute, keyed by position; cells that had no style get no entry,
     * and undo gives those the workbook's font at index 0.
     */
    private transient HashMap<CellPosition3, IFont> fontCache;

    /**
     * Used when rebuilding from JSON: only the factory is set here, the rest stays empty until
     * fromJson.
     */
    public CellRangeTextFormatAction() {
        factory = ActionsFactory.getInstance();
    }

    /**
     * Constructor
     *
     * @param actionsFactory
     * @param font
     * @param affectedProps
     * @param cellFonts
     */
    public CellRangeTextFormatAction(ActionsFactory actionsFactory, IFont font, Set<IFont.AFFECTED_PROPS> affectedProps, Map<CellData, IFont> cellFonts) {
        factory = actionsFactory;
        this.font = font;
        this.affectedProps = affectedProps;
        this.cellFonts = cellFonts;
        // Range and sheet are fixed when the action is built, so execute and undo use them and not
        // whatever is selected later.
        this.range = new CellRange3(factory.getSelection().selection);
        this.sheetIndex = factory.getSelection().getWorkbook().getActiveSheetIndex();
    }

    /**
     * @return the sheet index this action affects
     */
    public static int getSheetIndex(CellRangeTextFormatAction act) {
        return act.sheetIndex;
    }

    /**
     * @return the range this action affects
     */
    public static CellRange3 getRange(CellRangeTextFormatAction act) {
        return act.range;
    }

    /**
     * Resolves the current font of each of the given cells
     *
     * @param cellsUpToActiveCell
     * @return a Map with a Font for each CellData
     */
    private Map<CellData, IFont> resolveFonts(List<CellPosition3> cellsUpToActiveCell) {
        // Cells with no style, or whose style gives no font for the workbook, are left out, so the
        // map can hold fewer entries than the list has positions.
        List<CellData> cells = new ArrayList<CellData>();
        for (CellPosition3 cellPos : cellsUpToActiveCell) {
            CellData cellData = factory.getSelection().getCell(cellPos);
            cells.add(cellData);
        }
        Map<CellData, IFont> fonts = new HashMap<CellData, IFont>();
        for (CellData cellData : cells) {
            CellStyle cellStyle = cellData.getStyle();
            if (cellStyle == null) {
                continue;
            }

            IFont fnt = cellStyle.getFont(factory.getSelection().getWorkbook());
            if (fnt == null) {
                continue;
            }

            fonts.put(cellData, fnt);
        }
        return fonts;
    }

    /**
     * Recomputes one row's height at the current scale; execute and undo call it for each row of
     * the range after all font changes are made.
     */
    private void applyToRow(ChartWorkbook workbook, int row) {

        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);
        ChartRow chartRow = sheetModel.getRow(row);
        if (sheetModel != null) {
            CellLayoutHelper.adjustRowHeight(factory.getSelection(), sheetIndex, chartRow, factory.getSelection().scaleProvider.getScale());
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Keys written here are the ones fromJson reads back: actionId, the affected properties,
        // sheetIndex, four lowercase range bounds and a nested fontObject.
        JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());
        JSONArray affectedPropsArray = new JSONArray();
        for (Iterator<IFont.AFFECTED_PROPS> iterator = affectedProps.iterator(); iterator.hasNext(); ) {
            IFont.AFFECTED_PROPS fontAffectedProp = iterator.next();
            JSONObject propertyObject = new JSONObject();
            // Properties are stored as enum ordinals, so reordering AFFECTED_PROPS changes what
            // saved JSON means.
            propertyObject.put("affectedProperty", fontAffectedProp.ordinal());
            affectedPropsArray.put(propertyObject);
        }
        json.put("affectedPropertyArray", affectedPropsArray);
        json.put("sheetIndex", this.sheetIndex);
        json.put("firstrow", range.getFirstRow());
        json.put("firstcol", range.getFirstCol());
        json.put("lastrow", range.getLastRow());
        json.put("lastcol", range.getLastCol());

        JSONObject fontObject = new JSONObject();
        IFont font = this.font;
        // Bold is true only when getWeight() is exactly 700 and underline only when getUnderline() is exactly 1;
        // any other value is written as false.
        fontObject.put("fontBold", font.getWeight() == 700 ? true : false);
        fontObject.put("fontItalic", font.isItalic());
        fontObject.put("fontUnderline", font.getUnderline() == 1 ? true : false);
        fontObject.put("fontStrikeThrough", font.isStrikeout());

        // Size is saved in points, and fromJson reads it back with getInt.
        fontObject.put("fontSize", font.getFontHeightInPoints());
        fontObject.put("fontName", font.getName());

        // The colour format depends on the workbook type: a WorkbookDocument writes colorToJson of
        // the XPOIFont colour (the cast assumes the font is an XPOIFont), otherwise it writes the
        // int from getColorIndex(). fromJson branches the same way, so JSON must be read against the same
        // workbook type.
        if (factory.getSelection().getWorkbook() instanceof WorkbookDocument) {
            fontObject.put("fontColor", JSONUtilityClass.colorToJson(((XPOIFont) font).getColor().getARGB()));
        } else {
            fontObject.put("fontColor", font.getColorIndex());
        }
        json.put("fontObject", fontObject);
        return json;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException {
        // affectedProps is created on the first entry; a missing "affectedProperty" counts as
        // ordinal 0, and ordinals that toFontAffectedProps maps to null are dropped.
        JSONArray jsonArray = json.getJSONArray("affectedPropertyArray");
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject propertyObject = jsonArray.getJSONObject(index);
            if (propertyObject != null) {
                int fontAffectedProp = 0;
                if (propertyObject.has("affectedProperty")) {
                    fontAffectedProp = propertyObject.getInt("affectedProperty");
                }
                if (affectedProps == null) {
                    affectedProps = new LinkedHashSet<IFont.AFFECTED_PROPS>();
                }
                IFont.AFFECTED_PROPS fontprops = JSONUtilityClass.toFontAffectedProps(fontAffectedProp);
                if (fontprops != null) {
                    affectedProps.add(fontprops);
                }
            }
        }
        if (json.has("sheetIndex"))
            this.sheetIndex = json.getInt("sheetIndex");
        // Missing bounds default to 0; for example, JSON holding only lastrow 4 and lastcol 2
        // gives rows 0 to 4 and columns 0 to 2.
        int startingRow = 0, startingCol = 0, endingRow = 0, endingCol = 0;
        if (json.has("firstrow"))
            startingRow = json.getInt("firstrow");
        if (json.has("firstcol"))
            startingCol = json.getInt("firstcol");
        if (json.has("lastrow"))
            endingRow = json.getInt("lastrow");
        if (json.has("lastcol"))
            endingCol = json.getInt("lastcol");
        range = new CellRange3(startingRow, startingCol, endingRow, endingCol, sheetIndex);

        // Unlike the range keys, every font key is required: getBoolean, getInt and getString
        // throw JSONException when a key is absent.
        JSONObject fontObject = json.getJSONObject("fontObject");
        boolean fontBold, fontItalic, fontUnderline, fontStrikeThrough;
        int fontColor;
        int fontSize;
        String fontName;
        fontBold = fontObject.getBoolean("fontBold");
        fontItalic = fontObject.getBoolean("fontItalic");
        fontUnderline = fontObject.getBoolean("fontUnderline");
        fontStrikeThrough = fontObject.getBoolean("fontStrikeThrough");
        XPOIColor fontExtColor = null;
        fontColor = 0;
        fontSize = fontObject.getInt("fontSize");
        fontName = fontObject.getString("fontName");
        // Mirrors toJson: a WorkbookDocument reads the colour as a JSON array, any other workbook
        // as an int index.
        if (factory.getSelection().getWorkbook() instanceof WorkbookDocument) {
            JSONArray jColorValue = fontObject.getJSONArray("fontColor");
            fontExtColor = JSONUtilityClass.colorFromJson(jColorValue);
        } else {
            fontColor = fontObject.getInt("fontColor");
        }
        // For a WorkbookDocument the font is built on its own from the extended colour; otherwise
        // applyFontStyle builds it against the current workbook.
        if (factory.getSelection().getWorkbook() instanceof WorkbookDocument) {
            ChartWorkbook wbModel = factory.getSelection().getWorkbook();
            this.font = JSONUtilityClass.createFont(fontBold, fontItalic, fontUnderline, fontStrikeThrough, fontSize, fontName, fontExtColor);
        } else
            this.font = JSONUtilityClass.applyFontStyle(factory.getSelection().getWorkbook(), fontBold, fontItalic, fontUnderline, fontStrikeThrough, fontSize, fontName, fontColor);

        int activeRow = factory.getSelection().getCurrentSheet().getActiveRowNumber() - 1;
        int activeCol = factory.getSelection().getCurrentSheet().getActiveColumnNumber() - 1;

        // cellFonts covers only the range cells that getCellsUpTo returns for the active cell, not
        // necessarily the whole range.
        List<CellPosition3> cellsUpToActiveCell = range.getCellsUpTo(activeRow,activeCol);
        cellFonts = resolveFonts(cellsUpToActiveCell);
    }

    @Override
    public final boolean execute() {
        done = false;
        ChartWorkbook wb = factory.getSelection().getWorkbook();
        // fontCache is rebuilt on each execute, so a redo records the fonts present at that
        // moment; cells are loaded without creating blanks, so empty positions get no entry.
        fontCache = new HashMap<CellPosition3, IFont>();
        int startingCol = range.getFirstCol(), endingCol = range.getLastCol(), startingRow = range.getFirstRow(), endingRow = range
                .getLastRow();

        for (int row = startingRow; row <= endingRow; row++) {
            for (int col = startingCol; col <= endingCol; col++) {
                CellPosition3 cellPos = new CellPosition3(row, col, sheetIndex);
                CellData cellDoc = factory.getSelection().loadCell(cellPos, false, sheetIndex);
                if (cellDoc != null) {
                    CellStyle cl = cellDoc.getStyle();
                    if (cl != null) {
                        IFont fnt = cl.getFont(wb);
                        fontCache.put(cellPos, fnt);
                    }
                }
            }
        }

        // Capacity is rows times columns; for rows 2 to 4 and columns 1 to 3 that is 3 × 3 = 9.
        // Every position is listed, including cells skipped below.
        List<CellPosition3> cells = new ArrayList<CellPosition3>((endingRow - startingRow + 1) * (endingCol - startingCol + 1));
        for (int row = startingRow; row <= endingRow; row++) {
            for (int col = startingCol; col <= endingCol; col++) {
                CellPosition3 cellPos = new CellPosition3(row, col, sheetIndex);
                cells.add(cellPos);
                // Loading with create set to true gives blank positions a cell object that can
                // carry the font.
                CellData cellDoc = factory.getSelection().loadCell(cellPos, true, sheetIndex);
                if (cellDoc != null && cellDoc.getEvaluationContext() != null) {
                    // A cell inside a merge is skipped when the range spans more than one cell and
                    // the context reports no merged area of that cell within the range.
                    if (factory.getSheetModel().isInMergeCell(cellPos) && !range.isSingleCell() && !factory.getContext().containsMergedArea(cellPos, range)) {
                        continue;
                    }
                    // Only the properties in affectedProps are applied; the rest of each cell's
                    // font is left as it was.
                    cellDoc.applyFont(font, affectedProps, cellFonts);
                }
            }
        }
        // Row heights are refit only after every cell has its new font.
        for (int row = startingRow; row <= endingRow; row++) {
            applyToRow(wb, row);
        }
        // The UI task receives its own list of the range's positions.
        factory.getContext().runOnUi(new TextFormatAddCellsTask(this, new ArrayList<CellPosition3>(cells)));
        return true;
    }

    @Override
    public final boolean undo() {
        done = false;
        // This local set, which hides the field, holds all seven properties, so undo restores
        // every property of the old font and not only the ones execute changed.
        Set<IFont.AFFECTED_PROPS> affectedProps = new HashSet<IFont.AFFECTED_PROPS>();
        affectedProps.add(IFont.AFFECTED_PROPS.BOLD);
        affectedProps.add(IFont.AFFECTED_PROPS.ITALIC);
        affectedProps.add(IFont.AFFECTED_PROPS.UNDERLINE);
        affectedProps.add(IFont.AFFECTED_PROPS.STRIKE);
        affectedProps.add(IFont.AFFECTED_PROPS.FONTFACE);
        affectedProps.add(IFont.AFFECTED_PROPS.FONTSIZE);
        affectedProps.add(IFont.AFFECTED_PROPS.FONTCOLOR);
        ChartWorkbook wb = factory.getSelection().getWorkbook();
        int startingCol = range.getFirstCol(), endingCol = range.getLastCol(), startingRow = range.getFirstRow(), endingRow = range
                .getLastRow();

        List<CellPosition3> cells = new ArrayList<CellPosition3>((endingRow - startingRow + 1) * (endingCol - startingCol + 1));
        for (int row = startingRow; row <= endingRow; row++) {
            for (int col = startingCol; col <= endingCol; col++) {
                CellPosition3 cellPos = new CellPosition3(row, col, sheetIndex);
                cells.add(cellPos);
                CellData cellDoc = factory.getSelection().loadCell(cellPos, true, sheetIndex);
                if (cellDoc != null && cellDoc.getEvaluationContext() != null) {
                    if (factory.getSheetModel().isInMergeCell(cellPos) && !range.isSingleCell() && !factory.getContext().containsMergedArea(cellPos, range)) {
                        continue;
                    }
                    // Cells absent from fontCache, such as blanks created by execute, fall back to
                    // the workbook's font at index 0.
                    IFont fontFromCache = fontCache.get(cellPos);
                    if (fontFromCache == null)
                        fontFromCache = wb.getFont((short) 0);
                    cellDoc.applyFont(fontFromCache, affectedProps, cellFonts);
                }
            }
        }
        for (int row = startingRow; row <= endingRow; row++) {
            applyToRow(wb, row);
        }
        // The deferred task receives its own list of the positions undo walked.
        factory.getContext().runOnUi(new TextFormatAddCellsDeferredTask(this, new ArrayList<CellPosition3>(cells)));
        return true;
    }

    @Override
    public final boolean isDone() {
        return false;
    }
}
