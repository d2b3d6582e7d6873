package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;
import java.util.Set;

import org.apache.poi.ssf.IFont;

import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

/**
 * View model of one sheet cell: the model cell (its evaluation context, null for a cell that does
 * not exist yet), its style, its resolved border colours and styles, and its text. Style edits go
 * to a copy of the cell's style that is added to the workbook, so cells sharing a style are not
 * changed with it.
 */
public class CellData {
    /** Workbook of the most recently built cell; fonts and colours are resolved against it. */
    private static ChartWorkbook currentWorkbook;
    private static final Paint PAINT = new Paint();

    protected final int row;
    protected final int column;
    protected final float scale;
    protected final ChartSheetModel sheet;
    protected final ChartWorkbook workbook;
    protected CellEvaluationContext context;
    protected CellStyle style;
    private BorderColors borderColors;
    public BorderStyles borderStyles;
    /** Display text of the cell, null when it has no value. */
    public String cellValue;
    public int fillColor;

    public CellData(int row, int column, float scale, ChartSheetModel sheet, ChartWorkbook workbook,
            boolean requireContext, byte kind) {
        this.row = row;
        this.column = column;
        this.scale = scale;
        this.sheet = sheet;
        this.workbook = workbook;
        currentWorkbook = workbook;
        ChartRow chartRow = sheet != null ? sheet.getRow(row) : null;
        this.context = chartRow != null ? chartRow.getCell(column) : null;
        // Callers that write into the cell's context get one made for an empty cell.
        if (this.context == null && requireContext && sheet != null) {
            this.context = sheet.getOrCreateRow(row).createCell(column);
        }
        if (this.context != null) {
            this.style = this.context.getCellStyle();
            // A formula cell shows its formula, any other cell its value.
            this.cellValue = isFormula(this.context) ? "=" + this.context.getFormulaText()
                    : this.context.getFormatString();
        } else if (chartRow != null) {
            this.style = chartRow.getStyle();
        }
        if (this.style == null && sheet != null) {
            this.style = sheet.getColumnStyle(column);
        }
        readBorders();
    }

    private static boolean isFormula(CellEvaluationContext context) {
        return context instanceof XmlCell ? ((XmlCell) context).getFormula() != null
                && context.getFormulaText() != null : context.getLastRowIndex() == 2;
    }

    /** The workbook that fonts and colours of cells are looked up in. */
    public static ChartWorkbook getWorkbook() {
        return currentWorkbook;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** Shared paint set to the given colour. */
    public static Paint paintForColor(int color) {
        PAINT.setColor(color);
        return PAINT;
    }

    public static int argb(int alpha, int red, int green, int blue) {
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Reads the four borders (line style and colour of each side) from the style the way the
     * border editor's collectors do. A colour counts only when the side has one.
     */
    private void readBorders() {
        this.borderColors = new BorderColors((byte) 0);
        this.borderStyles = new BorderStyles((byte) 0);
        CellStyle s = this.style;
        if (s == null) {
            return;
        }
        this.borderStyles.left = s.getBorderLeft();
        this.borderStyles.top = s.getBorderTop();
        this.borderStyles.right = s.getBorderRight();
        this.borderStyles.bottom = s.getBorderBottom();
        this.borderColors.left = s.hasLeftBorderColor() ? toArgb(s.getLeftBorderColor()) : 0;
        this.borderColors.top = s.hasTopBorderColor() ? toArgb(s.getTopBorderColor()) : 0;
        this.borderColors.right = s.hasRightBorderColor() ? toArgb(s.getRightBorderColor()) : 0;
        this.borderColors.bottom = s.hasBottomBorderColor() ? toArgb(s.getBottomBorderColor()) : 0;
    }

    /** Packs alpha, red, green and blue entries into one colour; 0 when there are fewer than four. */
    private static int toArgb(short[] fields) {
        return fields != null && fields.length >= 4 ? Color.argb(fields[0], fields[1], fields[2], fields[3]) : 0;
    }

    /** A copy of the current style, added to the workbook and given to this cell. */
    private CellStyle editableStyle() {
        CellStyle copy = this.workbook.createCellStyle(this.style);
        setStyleIndex(this.workbook.getCellStyleIndex(copy));
        return copy;
    }

    public final CellEvaluationContext getEvaluationContext() {
        return this.context;
    }

    public final CellStyle getStyle() {
        return this.style;
    }

    /** The cell's number format taken apart, or null when the cell has no style. */
    public final FormatSpec getOptions() {
        return this.style != null ? FormatSpec.parse(this.style.getFormatName(), null) : null;
    }

    /** The cell's width in pixels: the column width (1/256 of a 7 px character) times the scale. */
    public final int getWidth() {
        return this.sheet != null ? Math.round(this.sheet.getColumnWidth(this.column) * 7.0F / 256.0F * this.scale) : 0;
    }

    /** The cell's height in pixels as the grid lays the row out: the row height in whole points (twips / 20) times the scale. */
    public final int getHeight() {
        if (this.sheet == null) {
            return 0;
        }
        ChartRow chartRow = this.sheet.getRow(this.row);
        int twips = chartRow != null ? chartRow.getHeight() : this.sheet.getDefaultRowHeightValue();
        return (int) (twips / 20 * this.scale);
    }

    /** The font size of the cell's style in points, or -1 when it has no font. */
    public final float getFontSize() {
        IFont font = this.style != null ? this.style.getFont(this.workbook) : null;
        return font != null ? font.getFontHeightInPoints() : -1f;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final BorderColors getBorderColors() {
        return this.borderColors;
    }

    public final BorderStyles getBorderStyles() {
        return this.borderStyles;
    }

    public final int getStyleIndex() {
        return this.style != null ? this.style.getBorderIndex() : 0;
    }

    public final void setStyleIndex(int index) {
        if (this.context != null) {
            this.context.setFormatIndex(index);
            this.style = this.context.getCellStyle();
        }
        readBorders();
    }

    public final void setStyleIndex(CellStyle cellStyle) {
        setStyleIndex(cellStyle.getBorderIndex());
    }

    /**
     * Sets the line style and colour of one side, or of both sides a horizontal or vertical edge
     * names.
     */
    public final void addBorder(BorderInfo border) {
        CellStyle edited = editableStyle();
        short thickness = (short) border.style;
        int a = Color.alpha(border.color);
        int r = Color.red(border.color);
        int g = Color.green(border.color);
        int b = Color.blue(border.color);
        switch (border.affectedBorder) {
            case LEFT:
                edited.setBorderLeft(thickness);
                edited.setLeftBorderColor(a, r, g, b);
                break;
            case RIGHT:
                edited.setBorderRight(thickness);
                edited.setRightBorderColor(a, r, g, b);
                break;
            case TOP:
                edited.setBorderTop(thickness);
                edited.setTopBorderColor(a, r, g, b);
                break;
            case BOTTOM:
                edited.setBorderBottom(thickness);
                edited.setBottomBorderColor(a, r, g, b);
                break;
            case HORIZONTAL:
                edited.setBorderTop(thickness);
                edited.setTopBorderColor(a, r, g, b);
                edited.setBorderBottom(thickness);
                edited.setBottomBorderColor(a, r, g, b);
                break;
            case VERTICAL:
                edited.setBorderLeft(thickness);
                edited.setLeftBorderColor(a, r, g, b);
                edited.setBorderRight(thickness);
                edited.setRightBorderColor(a, r, g, b);
                break;
            default:
                return;
        }
        this.style = edited;
        readBorders();
    }

    public final void addBorders(Set<BorderInfo> borders) {
        for (BorderInfo border : borders) {
            addBorder(border);
        }
    }

    /**
     * Gives the cell the font; the font it had before is stored in previousFonts when that map is
     * given. An empty set of affected properties changes nothing.
     */
    public final void applyFont(IFont font, Set<IFont.AFFECTED_PROPS> affectedProps, Map<CellData, IFont> previousFonts) {
        if (affectedProps == null || affectedProps.isEmpty()) {
            return;
        }
        if (previousFonts != null && this.style != null) {
            previousFonts.put(this, this.style.getFont(this.workbook));
        }
        CellStyle edited = editableStyle();
        edited.setFont(font);
        this.style = edited;
    }

    public final void setAlignment(short horizontal, short vertical) {
        CellStyle edited = editableStyle();
        edited.setAlignment(horizontal);
        edited.setVerticalAlignment(vertical);
        this.style = edited;
    }

    /** Turns text wrapping on or off and lets the model relayout the cell's row. */
    public final void setWrap(SpreadsheetController model, boolean wrap) {
        CellStyle edited = editableStyle();
        edited.setWrapText(wrap);
        this.style = edited;
        if (model != null) {
            model.evictCell(new CellPosition3(this.row, this.column, this.sheet != null ? this.workbook.indexOfSheet(this.sheet) : -1));
        }
    }

    /** Solid fill with the given ARGB colour; a transparent colour is no fill. */
    public final void setFillColor(int color) {
        CellStyle edited = editableStyle();
        edited.setFillPattern((short) (Color.alpha(color) != 0 ? 1 : 0));
        short[] rgb = new short[] {(short) Color.red(color), (short) Color.green(color), (short) Color.blue(color)};
        edited.setForegroundColors(rgb);
        this.style = edited;
        this.fillColor = color;
    }

    public final void setFormatName(String formatName) {
        CellStyle edited = editableStyle();
        edited.setFormatName(formatName);
        this.style = edited;
    }

    /** The style of the cell's column, which a cell without a style of its own shows. */
    public final CellStyle getDefaultStyle() {
        return this.sheet != null ? this.sheet.getColumnStyle(this.column) : null;
    }

    public final String getText() {
        return this.cellValue != null ? this.cellValue : "";
    }

    public final String getValue() {
        return this.cellValue;
    }

    /** Stores the text as the cell's value; text starting with '=' becomes a formula. */
    public final void setText(String text) {
        if (text != null && text.startsWith("=")) {
            setFormula(text);
            return;
        }
        this.cellValue = text;
        if (ensureContext()) {
            this.context.setStringValue(text);
        }
    }

    /** A value stored into an empty cell makes the cell (and its row) in the sheet. */
    private boolean ensureContext() {
        if (this.context == null && this.sheet != null) {
            this.context = this.sheet.getOrCreateRow(this.row).createCell(this.column);
        }
        return this.context != null;
    }

    /** A value set back on the cell (as the format preview does) keeps the cell's type. */
    public final void setValue(String value) {
        if (value == null || !value.equals(this.cellValue)) {
            setText(value);
        }
    }

    public final void setFormula(String formula) {
        this.cellValue = formula;
        if (ensureContext()) {
            // The cells take a formula with its leading '='; other text (a copied cell's text, as
            // a fill or its undo gives) is stored as it would be typed.
            this.context.setFormula(formula);
        }
    }

    /**
     * What the cell gives a chart series drawn from its range: kind 1 for text (its text names
     * the series), 0 for a number; null for a cell without a value.
     */
    public final SeriesInfo getSeriesInfo() {
        if (this.cellValue == null || this.cellValue.length() == 0) {
            return null;
        }
        boolean number;
        try {
            Double.parseDouble(this.cellValue.trim());
            number = true;
        } catch (NumberFormatException e) {
            number = false;
        }
        return new SeriesInfo(number ? 0 : 1, this.cellValue);
    }

    public final boolean isFormula() {
        return this.cellValue != null && this.cellValue.startsWith("=");
    }

    public final void clearValue() {
        this.cellValue = null;
        if (this.context != null) {
            this.context.setStringValue(null);
        }
    }

    /** Rotated text is drawn by the alternate renderer. */
    public final boolean isAlternate() {
        return this.style != null && this.style.getRotation() != 0;
    }
}
