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
}
