/*
 * Provides the shared base for undoable formatting actions over a cell range on one sheet. The
 * constructor widens the given range to whole rows or whole columns according to the controller's
 * selection mode. Subclasses then use applyFormatToRows or applyFormatToColumns to give missing
 * cells, and their immediate neighbours at the range edges, a style copied from the cell's
 * existing one. Font helpers serialize fonts to JSON and rebuild them. Colours are written as an
 * ARGB array for WorkbookDocument workbooks and as a colour index otherwise, so both sides must
 * see the same workbook type.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.util.JSONUtilityClass;

import java.util.Iterator;

import org.apache.poi.ssf.IFont;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellData;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.UndoableAction;
import unnamed.WorkbookDocument;

public abstract class BasicRowColumnFormatAction implements UndoableAction {
    public CellRange3 cellRange;
    protected int sheetIndex;

    public transient boolean finished = false;
    public transient ActionsFactory actionsFactory;

    public BasicRowColumnFormatAction() {
        this.actionsFactory = ActionsFactory.getInstance();
    }

    /**
     * Selection modes 2 and 0 copy the range as given. Mode 3 widens it to all columns of its
     * rows, and mode 4 to all rows of its columns. Any other mode leaves cellRange null.
     */
    protected BasicRowColumnFormatAction(ActionsFactory actionsFactory, CellRange3 cellRange, int aSheetIndex) {
        this.actionsFactory = actionsFactory;
        if (actionsFactory.getSelection().selectionMode == 2 ||
            actionsFactory.getSelection().selectionMode == 0) {
            this.cellRange = new CellRange3(cellRange);
        } else if (actionsFactory.getSelection().selectionMode == 3) {
            // Whole rows: span every column
            this.cellRange =
                new CellRange3(cellRange.getFirstRow(), 0, cellRange.getLastRow(), CellRange3.maxColumn, cellRange.getSheetIndex());
        } else if (actionsFactory.getSelection().selectionMode == 4) {
            // Whole columns: span every row
            this.cellRange =
                new CellRange3(0, cellRange.getFirstCol(), CellRange3.maxRow, cellRange.getLastCol(), cellRange.getSheetIndex());
        }
        this.sheetIndex = aSheetIndex;
    }

    /**
     * Loads the cell, creating it if needed, and builds a new style from the cell's current style.
     * It then looks up that style's index and stores the index on the cell's evaluation context.
     */
    private void applyFormatToCell(CellPosition3 cellPosition) {
        CellData tmpCellData = actionsFactory.getSelection().loadCell(cellPosition, true, sheetIndex);
        CellStyle cellStyle = tmpCellData.getStyle();
        CellStyle newStyle = actionsFactory.getSelection().getWorkbook().createCellStyle(cellStyle);
        newStyle.copyStyleFrom(cellStyle);
        int index = actionsFactory.getSelection().getWorkbook().getCellStyleIndex(newStyle);
        tmpCellData.getEvaluationContext().setColumnIndex(index);
    }

    /**
     * Reads the keys written by fontToJson. For a WorkbookDocument, fontColor must be a JSON
     * array; otherwise it must be an int. A missing key throws JSONException.
     */
    protected final IFont parseFont(JSONObject serializedJson) throws JSONException {
        boolean bold = serializedJson.getBoolean("fontBold");
        boolean italic = serializedJson.getBoolean("fontItalic");
        boolean underlined = serializedJson.getBoolean("fontUnderline");
        boolean strikethrough = serializedJson.getBoolean("fontStrikeThrough");
        int fontSize = serializedJson.getInt("fontSize");
        String fontName = serializedJson.getString("fontName");
        int colorIndex = 0;
        XPOIColor color = null;
        if (actionsFactory.getSelection().getWorkbook() instanceof WorkbookDocument) {
            JSONArray fontColor = serializedJson.getJSONArray("fontColor");
            color = JSONUtilityClass.colorFromJson(fontColor);
        } else {
            colorIndex = serializedJson.getInt("fontColor");
        }
        if (actionsFactory.getSelection().getWorkbook() instanceof WorkbookDocument) {
            actionsFactory.getSelection().getWorkbook();
            return JSONUtilityClass.createFont(bold, italic, underlined, strikethrough, fontSize, fontName, color);
        } else {
            return JSONUtilityClass.applyFontStyle(actionsFactory.getSelection().getWorkbook(), bold, italic, underlined,
                    strikethrough, fontSize, fontName, colorIndex);
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sheetIndex", sheetIndex);
        jsonObject.put("firstCol", cellRange.getFirstCol());
        jsonObject.put("lastCol", cellRange.getLastCol());
        jsonObject.put("firstRow", cellRange.getFirstRow());
        jsonObject.put("lastRow", cellRange.getLastRow());
        return jsonObject;
    }

    protected final JSONObject fontToJson(IFont font) throws JSONException {
        JSONObject json = new JSONObject();
        // Bold is stored as getWeight() == 700 and underline as getUnderline() == 1, so any other value reads
        // back as false in parseFont.
        json.put("fontBold", font.getWeight() == 700);
        json.put("fontItalic", font.isItalic());
        json.put("fontUnderline", font.getUnderline() == 1);
        json.put("fontStrikeThrough", font.isStrikeout());
        json.put("fontSize", font.getFontHeightInPoints());
        json.put("fontName", font.getName());
        // This first fontColor entry is always replaced by one of the two puts below, because
        // JSONObject.put overwrites an existing key.
        json.put("fontColor", font.getColorIndex());
        if (actionsFactory.getSelection().getWorkbook() instanceof WorkbookDocument) {
            XPOIColor fontColor = ((XPOIFont)font).getColor();
            short[] strippedIndexColor = fontColor.getARGB();
            json.put("fontColor", JSONUtilityClass.colorToJson(strippedIndexColor));
        } else {
            json.put("fontColor", font.getColorIndex());
        }
        return json;
    }

    /**
     * Walks every existing row of the sheet, not only the range's rows. It formats rows whose
     * style border index differs from the sheet's first-column style. Within such a row, each
     * column of the range with no cell data gets a style. When the first column is empty, the cell
     * to its left also gets one, or the same cell at column 0. When the last column is empty, the
     * cell to its right also gets one.
     */
    protected final void applyFormatToRows() {
        ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        int startColumn = cellRange.getFirstCol();
        int lastColumn = cellRange.getLastCol();
        if (sheet != null) {
            Iterator<ChartRow> rows = sheet.rowIterator();
            while (rows.hasNext()) {
                ChartRow currentRow = rows.next();
                if (currentRow != null && currentRow.getStyle() != null && currentRow.getStyle().getBorderIndex() != sheet.getFirstColumnStyle()) {
                    for (int i = startColumn; i <= lastColumn; i++) {
                        CellPosition3 cellPosition = new CellPosition3(currentRow.getRowIndex(), i, sheetIndex);
                        if (!actionsFactory.getSelection().hasCellData(cellPosition)) {
                            if (i == startColumn) {
                                CellPosition3 prevPosition = cellPosition.copy();
                                if (prevPosition.column > 0) {
                                    prevPosition.column -= 1;
                                }
                                applyFormatToCell(prevPosition);
                            }
                            applyFormatToCell(cellPosition);
                            if (i == lastColumn) {
                                CellPosition3 nextPosition = cellPosition.copy();
                                nextPosition.column += 1;
                                applyFormatToCell(nextPosition);
                            }
                        }
                        // A cell is passed to the context's containsMergedArea only when it is
                        // formattable and the range spans more than one cell.
                        if (actionsFactory.getSheetModel().isInMergeCell(cellPosition) && !cellRange.isSingleCell()) {
                            actionsFactory.getContext().containsMergedArea(cellPosition, cellRange);
                        }
                    }
                }
            }
        }
    }

    /**
     * Absent bound keys default to 0, and an absent sheetIndex keeps the current value. An empty
     * object therefore yields the single cell at row 0, column 0.
     */
    @Override
    public void fromJson(JSONObject serializedJson) throws JSONException {
        int firstCol = 0;
        int lastCol = 0;
        int firstRow = 0;
        int lastRow = 0;
        if (serializedJson != null) {
            if (serializedJson.has("sheetIndex")) {
                sheetIndex = serializedJson.getInt("sheetIndex");
            }
            if (serializedJson.has("firstCol")) {
                firstCol = serializedJson.getInt("firstCol");
            }
            if (serializedJson.has("lastCol")) {
                lastCol = serializedJson.getInt("lastCol");
            }
            if (serializedJson.has("firstRow")) {
                firstRow = serializedJson.getInt("firstRow");
            }
            if (serializedJson.has("lastRow")) {
                lastRow = serializedJson.getInt("lastRow");
            }
        }
        cellRange = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
    }

    /**
     * The outer index runs from 0 to the sheet's last row number. It serves both as the column of
     * each position and as the row whose format index is compared with the first-column style. For
     * each column that passes, empty cells between the range's top and bottom rows get a style,
     * along with the cell above the top row and the cell below the bottom row.
     */
    protected final void applyFormatToColumns() {
        ChartSheetModel sheet = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        int maxRowIndex = sheet.getLastRowNum();

        int topRow = cellRange.getFirstRow();
        int bottomRow = cellRange.getLastRow();
        for (int col = 0; col <= maxRowIndex; col++) {
            for (int row = topRow; row <= bottomRow; row++) {
                CellPosition3 cellPosition = new CellPosition3(row, col, sheetIndex);
                if (sheet.getRow(col) != null && sheet.getRow(col).getFormatIndex() != sheet.getFirstColumnStyle()) {
                    boolean cellExists;
                    ChartRow row1 = sheet.getRow(cellPosition.row);
                    cellExists = row1 != null && row1.getCell(cellPosition.column) != null;
                    if (!cellExists) {
                        if (row == topRow) {
                            CellPosition3 prevPosition = cellPosition.copy();
                            // At row 0 there is no row above, so the same cell is formatted twice.
                            if (prevPosition.row > 0) {
                                prevPosition.row -= 1;
                            }
                            applyFormatToCell(prevPosition);
                        }
                        applyFormatToCell(cellPosition);
                        if (row == bottomRow) {
                            CellPosition3 nextPosition = cellPosition.copy();
                            applyFormatToCell(nextPosition.nextRow());
                        }
                    }

                    if (actionsFactory.getSheetModel().isInMergeCell(cellPosition) && !cellRange.isSingleCell()) {
                        actionsFactory.getContext().containsMergedArea(cellPosition, cellRange);
                    }
                }
            }
        }
    }

    @Override
    public final boolean isDone() {
        return finished;
    }

    /**
     * Equality requires the exact same runtime class, the same sheet index and equal ranges, where
     * two null ranges also count as equal. This matches hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }
        BasicRowColumnFormatAction obj = (BasicRowColumnFormatAction) o;
        if (sheetIndex != obj.sheetIndex) {
            return false;
        }
        if (cellRange == null) {
            if (obj.cellRange == null)
                return true;
            else
                return false;
        } else if (cellRange.equals(obj.cellRange))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = prime + sheetIndex;
        return prime * result + ((cellRange == null) ? 0 : cellRange.hashCode());
    }
}
