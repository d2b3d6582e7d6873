package org.apache.poi.ssf;

import unnamed.ChartWorkbook;

/**
 * Read-only view of a font's attributes. No setters are declared.
 */
public interface IFont
{
  public byte getCharset();

  @Deprecated
  public int lookupIndex(ChartWorkbook wb);
  public String getName();

  public short getHeight();

  public boolean isBold();

  public short[] getRanges();

  public short getWeight();

  public boolean isUnderlined();

  public short getTypeOffset();

  public boolean isStrikeout();

  public short getUnderline();

  public boolean isHidden();

  public boolean isItalic();

  /**
   * Font size in points.
   */
  public short getFontHeightInPoints();

  /**
   * Palette index of the font colour.
   */
  public short getColorIndex();

  public boolean isSubscript();

  public boolean isSuperscript();

  /**
   * The font or cell properties a format change touches.
   */
  public enum AFFECTED_PROPS {
    BOLD, ITALIC, UNDERLINE, STRIKE, FONTSIZE, FONTFACE, FONTCOLOR, FILLCOLOR
  }
}
