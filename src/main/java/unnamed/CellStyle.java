package unnamed;

import org.apache.poi.ssf.IFont;

/**
 * Cell formatting: borders, font, fill, alignment, protection flags and number format.
 */
public abstract interface CellStyle
{
    public abstract short getBorderRight();

    public abstract short getBorderLeft();

    public abstract short getBorderTop();

    public abstract short getBorderBottom();

    /**
     * A side's line style (0 none, 1 thin, 2 medium ... 13 slantDashDot, the codes of styles.xml's
     * border styles) is set with setBorderLeft/Right/Top/Bottom and read with getBorderLeft/Right/
     * Top/Bottom; its colour is set as alpha, red, green, blue with set...BorderColor and read as
     * such an array (null when the side has no colour) with get...BorderColor.
     */
    public abstract void setRightBorderColor(int alpha, int red, int green, int blue);

    public abstract void setLeftBorderColor(int alpha, int red, int green, int blue);

    public abstract short[] getTopBorderColor();

    public abstract void setBorderLeft(short style);

    public abstract void setBorderRight(short style);

    public abstract void setBorderTop(short style);

    public abstract void setBorderBottom(short style);

    /** The colour of a side as alpha, red, green, blue, taken from another style; null for none. */
    public abstract void setLeftBorderColor(short[] argb);

    public abstract void setRightBorderColor(short[] argb);

    public abstract void setTopBorderColor(short[] argb);

    public abstract void setBottomBorderColor(short[] argb);

    public abstract short[] getLeftBorderColor();

    public abstract short[] getRightBorderColor();

    public abstract boolean hasLeftBorderColor();

    public abstract boolean hasRightBorderColor();

    public abstract boolean hasTopBorderColor();

    public abstract boolean hasBottomBorderColor();

    public abstract void setBorderRanges(short[] ranges);

    public abstract short[] getBorderColors();

    public abstract void setBorderColors(short[] colors);

    /**
     * Font, format and border helpers take the workbook because the lookups and registrations
     * happen against its tables.
     */
    public abstract IFont getFont(ChartWorkbook workbook);

    public abstract void applyBorder(ChartWorkbook workbook, int top, int right, int bottom, int left);

    public abstract void copyStyleFrom(CellStyle style);

    /**
     * FormulaUtils compares this to "General" ignoring case before it assigns date or time
     * patterns.
     */
    public abstract String getFormatName();

    /** Brings the format name up to date with the number format id, from the formats the workbook registered. */
    public abstract void load();


    public abstract void setFormatName(String formatName);

    public abstract int findFontIndex(short fontId, int size, ChartWorkbook workbook);

    /**
     * When create is set, the format may be added to the workbook rather than only looked up.
     */
    public abstract int findFormatIndex(ChartWorkbook workbook, short formatId, int index, boolean create);

    public abstract void setFont(IFont font);

    public abstract short getDataFormatIndex();

    public abstract void setDataFormatIndex(short index);

    public abstract short getFontWeight();

    public abstract short getFontSize();

    public abstract void resetStyle();

    public abstract short getFillColor();

    public abstract short getFillBackground();

    public abstract void setFillPattern(short pattern);

    public abstract int getBorderIndex();

    public abstract short[] getForegroundColors();

    public abstract void setForegroundColors(short[] colors);

    public abstract short[] getBackgroundColors();

    public abstract void setBackgroundColors(short[] colors);

    public abstract void setWrapText(boolean wrapText);

    public abstract void setBottomBorderColor(int alpha, int red, int green, int blue);

    public abstract void setRotation(short rotation);

    public abstract void setVerticalAlignment(short alignment);

    public abstract void setAlignment(short alignment);

    public abstract void setTopBorderColor(int alpha, int red, int green, int blue);

    public abstract boolean isLocked();

    public abstract boolean isHidden();

    public abstract void setIndent(short indent);

    public abstract boolean isIndented();

    public abstract boolean isWrapText();

    public abstract boolean isShrinkToFit();

    public abstract short getVerticalAlignment();

    public abstract short getAlignment();

    public abstract short getRotation();

    public abstract short getIndent();


    public abstract short getFillPattern();

    public abstract short[] getBottomBorderColor();


    public abstract ShortArrayProvider getStyleSheet();
}
