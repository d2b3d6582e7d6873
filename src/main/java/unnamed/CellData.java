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
        if (this.context != null) {
            this.style = this.context.getCellStyle();
            this.cellValue = this.context.getFormulaText();
        } else if (chartRow != null) {
            this.style = chartRow.getStyle();
        }
        if (this.style == null && sheet != null) {
            this.style = sheet.getStyleAt(sheet.getDefaultFormat());
        }
        readBorders();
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

    private void readBorders() {
        this.borderColors = new BorderColors((byte) 0);
        this.borderStyles = new BorderStyles((byte) 0);
        if (this.style == null) {
            return;
        }
        this.borderStyles.top = this.style.getBorderTop();
        this.borderStyles.right = this.style.getBorderRight();
        this.borderStyles.bottom = this.style.getBorderBottom();
        this.borderStyles.left = this.style.getBorderLeft();
        short[] colors = this.style.getBorderColors();
        if (colors != null && colors.length >= 4) {
            this.borderColors.top = toArgb(colors[0]);
            this.borderColors.right = toArgb(colors[1]);
            this.borderColors.bottom = toArgb(colors[2]);
            this.borderColors.left = toArgb(colors[3]);
        }
    }

    /** Converts an indexed workbook colour to ARGB; 0 stays 0 (no colour). */
    private int toArgb(short colorIndex) {
        if (colorIndex == 0 || this.workbook == null || this.workbook.getFactory() == null) {
            return 0;
        }
        ShortArrayProvider rgb = this.workbook.getFactory().createProvider(colorIndex);
        short[] values = rgb != null ? rgb.getValues() : null;
        if (values == null || values.length < 3) {
            return 0;
        }
        return argb(255, values[0] & 0xff, values[1] & 0xff, values[2] & 0xff);
    }

    /** A copy of the current style, added to the workbook and given to this cell. */
    private CellStyle editableStyle() {
        CellStyle copy = this.workbook.addStyle(this.style);
        setStyleIndex(this.workbook.findStyleIndex(copy));
        return copy;
    }

    public final CellEvaluationContext getEvaluationContext() {
        return this.context;
    }

    public final CellStyle getStyle() {
        return this.style;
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
        }
        if (this.sheet != null) {
            this.style = this.sheet.getStyleAt(index);
        }
        readBorders();
    }

    public final void setStyleIndex(CellStyle cellStyle) {
        setStyleIndex(cellStyle.getBorderIndex());
    }

    /** Sets the line style and colour of one side (or the sides a range edge names). */
    public final void addBorder(BorderInfo border) {
        CellStyle edited = editableStyle();
        short[] colors = edited.getBorderColors();
        short[] newColors = colors != null && colors.length >= 4 ? colors.clone() : new short[4];
        int top = edited.getBorderTop();
        int right = edited.getBorderRight();
        int bottom = edited.getBorderBottom();
        int left = edited.getBorderLeft();
        switch (border.affectedBorder) {
            case TOP:
                top = border.style;
                newColors[0] = (short) border.color;
                break;
            case RIGHT:
                right = border.style;
                newColors[1] = (short) border.color;
                break;
            case BOTTOM:
                bottom = border.style;
                newColors[2] = (short) border.color;
                break;
            case LEFT:
                left = border.style;
                newColors[3] = (short) border.color;
                break;
            case HORIZONTAL:
                top = border.style;
                bottom = border.style;
                newColors[0] = (short) border.color;
                newColors[2] = (short) border.color;
                break;
            case VERTICAL:
                left = border.style;
                right = border.style;
                newColors[1] = (short) border.color;
                newColors[3] = (short) border.color;
                break;
            default:
                return;
        }
        edited.setBorderStyle(top, right, bottom, left);
        edited.setBorderColors(newColors);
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

    /** Solid fill with the given ARGB colour. */
    public final void setFillColor(int color) {
        CellStyle edited = editableStyle();
        edited.setFillPattern((short) 1);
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
        if (this.context != null) {
            this.context.setStringValue(text);
        }
    }

    public final void setValue(String value) {
        setText(value);
    }

    public final void setFormula(String formula) {
        this.cellValue = formula;
        if (this.context != null) {
            this.context.setFormula(formula.startsWith("=") ? formula.substring(1) : formula);
        }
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
