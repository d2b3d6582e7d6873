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
     * All four-side border methods take their sides in top, right, bottom, left order.
     */
    public abstract void setBorderStyle(int top, int right, int bottom, int left);

    public abstract void setBorderRange(int top, int right, int bottom, int left);

    public abstract short[] getBorderRanges();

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

    public abstract void setBottomBorder(int top, int right, int bottom, int left);

    public abstract void setRotation(short rotation);

    public abstract void setVerticalAlignment(short alignment);

    public abstract void setAlignment(short alignment);

    public abstract void setTopBorder(int top, int right, int bottom, int left);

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

    public abstract short[] getTextColors();


    public abstract ShortArrayProvider getStyleSheet();
}
