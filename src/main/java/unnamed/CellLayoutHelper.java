package unnamed;

import android.graphics.Paint;
import android.text.Layout;

import java.util.Iterator;

import org.apache.poi.ssf.IFont;

/**
 * Measures cell text to fit rows and columns to their content. Heights and widths are in twips
 * (1/20 point), the unit rows and columns keep them in.
 */
public final class CellLayoutHelper {
    /** Line height as a multiple of the font size. */
    private static final float LINE_SPACING = 1.3F;
    private static final short DEFAULT_FONT_POINTS = 10;

    private CellLayoutHelper() {
    }

    private static Paint paintFor(short points) {
        Paint paint = new Paint();
        paint.setTextSize(points > 0 ? points : DEFAULT_FONT_POINTS);
        return paint;
    }

    private static short fontPoints(CellStyle style, ChartWorkbook workbook) {
        IFont font = style != null ? style.getFont(workbook) : null;
        return font != null && font.getFontHeightInPoints() > 0 ? font.getFontHeightInPoints() : DEFAULT_FONT_POINTS;
    }

    /** Height of one line of text in the font, in twips. */
    public static int measureFont(IFont font) {
        short points = font != null && font.getFontHeightInPoints() > 0 ? font.getFontHeightInPoints() : DEFAULT_FONT_POINTS;
        return Math.round(points * LINE_SPACING * 20.0F);
    }

    /** Width of the cell's text in twips; 0 for an empty cell. */
    private static int textWidth(CellData cell, SpreadsheetController model) {
        if (cell == null || cell.getText().length() == 0) {
            return 0;
        }
        Paint paint = paintFor(fontPoints(cell.getStyle(), model.getWorkbook()));
        return Math.round(paint.measureText(cell.getText()) * 20.0F);
    }

    /**
     * Height in twips that the cell's text needs: one line, or the lines the grid draws of wrapped
     * text, in its font's pixels wrapped at the column's pixel width.
     */
    public static int measure(CellData cell, SpreadsheetController model) {
        int height = Math.round(fontPoints(cell.getStyle(), model.getWorkbook()) * LINE_SPACING * 20.0F);
        if (cell.getStyle() != null && cell.getStyle().isWrapText() && cell.sheet != null) {
            CellTextRenderer text = new CellTextRenderer(cell);
            Layout drawn = text.createLayout(text.getDisplaySpannable(), cell.getWidth() - text.getLeftInset(), text.alignment[0], text.paint);
            // The grid draws a row of h twips (h / 20) * scale pixels tall.
            height = Math.max(height, (int) Math.ceil(drawn.getHeight() / cell.scale) * 20);
        }
        return height;
    }

    /** Width in twips that fits the widest text of the column. */
    public static float computeColumnWidth(SpreadsheetController model, int sheetIndex, int column) {
        int widest = 0;
        ChartSheetModel sheet = model.getWorkbook().getSheet(sheetIndex);
        Iterator<ChartRow> rows = sheet.rowIterator();
        while (rows.hasNext()) {
            ChartRow row = rows.next();
            if (row.getCell(column) != null) {
                widest = Math.max(widest, textWidth(model.getCell(row.getRowIndex(), column, sheetIndex, false), model));
            }
        }
        return widest;
    }

    /**
     * Gives a row without a custom height the height its tallest cell needs: one line, or as
     * many lines as wrapped text takes in its column.
     */
    public static void adjustRowHeight(SpreadsheetController model, int sheetIndex, ChartRow row, float scale) {
        if (row == null || row.isCustomHeight()) {
            return;
        }
        int height = 0;
        Iterator<CellEvaluationContext> cells = row.cellIterator();
        while (cells.hasNext()) {
            CellEvaluationContext cell = cells.next();
            height = Math.max(height, measure(model.getCell(row.getRowIndex(), cell.getColumnIndex(), sheetIndex, false), model));
        }
        if (height > 0) {
            row.setHeight(height);
        }
    }

    /** Fits every row of the sheet. */
    public static void updateLayout(SpreadsheetController model, int sheetIndex) {
        Iterator<ChartRow> rows = model.getWorkbook().getSheet(sheetIndex).rowIterator();
        float scale = model.getScaleProvider() != null ? model.getScaleProvider().getScale() : 1.0F;
        while (rows.hasNext()) {
            adjustRowHeight(model, sheetIndex, rows.next(), scale);
        }
    }
}
