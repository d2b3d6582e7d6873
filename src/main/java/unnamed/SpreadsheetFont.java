package unnamed;

import org.apache.poi.ssf.IFont;

/**
 * A font of an .xls workbook: name, size in points, weight (400 normal, 700 bold), italic,
 * underline, strike-out and colour index into the workbook palette.
 */
public class SpreadsheetFont implements IFont {

  /** Super- and subscript values of the type offset, as .xls font records store them. */
  private static final short TYPE_OFFSET_SUPER = 1;
  private static final short TYPE_OFFSET_SUB = 2;

  private String fontName;
  private short fontHeightInPoints;
  private short boldweight = 400;
  private boolean italic;
  private byte underline;
  private boolean strikeout;
  private short color;
  private short typeOffset;
  private byte charset;

  public final void setFontName(String fontName) {
    this.fontName = fontName;
  }

  /** Takes the size in points. */
  public final void setFontHeight(short fontHeightInPoints) {
    this.fontHeightInPoints = fontHeightInPoints;
  }

  public final void setBoldweight(short boldweight) {
    this.boldweight = boldweight;
  }

  public final void setItalic(boolean italic) {
    this.italic = italic;
  }

  public final void setUnderline(byte underline) {
    this.underline = underline;
  }

  public final void setStrikeout(boolean strikeout) {
    this.strikeout = strikeout;
  }

  public final void setColor(short color) {
    this.color = color;
  }

  public final void setTypeOffset(short typeOffset) {
    this.typeOffset = typeOffset;
  }

  public final void setCharset(byte charset) {
    this.charset = charset;
  }

  @Override
  public byte getCharset() {
    return charset;
  }

  /** The index of the workbook's first font equal to this one, or -1. */
  @Deprecated
  @Override
  public int lookupIndex(ChartWorkbook wb) {
    for (short i = 0; i < Short.MAX_VALUE; i++) {
      IFont font = wb.getFont(i);
      if (font == null) {
        break;
      }
      if (sameAs(font)) {
        return i;
      }
    }
    return -1;
  }

  private boolean sameAs(IFont font) {
    return (fontName == null ? font.getName() == null : fontName.equals(font.getName()))
        && font.getFontHeightInPoints() == fontHeightInPoints && font.getWeight() == boldweight
        && font.isItalic() == italic && font.getUnderline() == underline && font.isStrikeout() == strikeout
        && font.getColorIndex() == color && font.getTypeOffset() == typeOffset;
  }

  @Override
  public String getName() {
    return fontName;
  }

  /** The size in twentieths of a point. */
  @Override
  public short getHeight() {
    return (short) (fontHeightInPoints * 20);
  }

  @Override
  public boolean isBold() {
    return boldweight >= 700;
  }

  /** A plain font carries no formatting ranges. */
  @Override
  public short[] getRanges() {
    return new short[0];
  }

  @Override
  public short getWeight() {
    return boldweight;
  }

  @Override
  public boolean isUnderlined() {
    return underline != 0;
  }

  @Override
  public short getTypeOffset() {
    return typeOffset;
  }

  @Override
  public boolean isStrikeout() {
    return strikeout;
  }

  @Override
  public short getUnderline() {
    return underline;
  }

  /** .xls fonts carry no hidden flag. */
  @Override
  public boolean isHidden() {
    return false;
  }

  @Override
  public boolean isItalic() {
    return italic;
  }

  @Override
  public short getFontHeightInPoints() {
    return fontHeightInPoints;
  }

  @Override
  public short getColorIndex() {
    return color;
  }

  @Override
  public boolean isSubscript() {
    return typeOffset == TYPE_OFFSET_SUB;
  }

  @Override
  public boolean isSuperscript() {
    return typeOffset == TYPE_OFFSET_SUPER;
  }
}
