/*
 * Holds a ten-byte shading record: a foreground color word, a background color word and a 16-bit
 * pattern index, read and written at offsets 0, 4 and 8 from the given start. The background is
 * exposed as 0xRRGGBB by swapping its red and blue bytes in both directions. The foreground and
 * pattern are only kept and written back.
 */
package org.apache.poi.hwpf.usermodel;

import java.io.Serializable;

import unnamed.PptConversionUtils;

/**
 * ShadingDescriptor 
 * 
 */
public class ShadingDescriptor2000
  implements Serializable, Cloneable
{
  private int _cvFore;
  private int _cvBack;
  private short _ipat;

  public ShadingDescriptor2000()
  {
  }

  public ShadingDescriptor2000(byte[] dataStream, int offset)
  {
    _cvFore = PptConversionUtils.readIntAt(dataStream, offset);
    _cvBack = PptConversionUtils.readIntAt(dataStream, offset + 4);
    _ipat = PptConversionUtils.readShortFromBytes(dataStream, offset + 4 + 4);
  }

  public final int getBackColor()
  {
    // Uses the same byte swap as ColorRef.getRgb: raw 0x00332211 yields 0x112233.
    return ((_cvBack & 0xff) << 16) | ((_cvBack & 0xff00) >> 8 << 8) | ((_cvBack & 0xff0000) >> 16);
  }

  public final ShadingDescriptor2000 copy()
  {
    ShadingDescriptor2000 shd = new ShadingDescriptor2000();
    shd._cvBack = this._cvBack;
    shd._cvFore = this._cvFore;
    shd._ipat = this._ipat;
    return shd;
  }

  public final void setBackColor(int rgbColor)
  {
    // Clears the top byte, so hasBackColor is true after any call.
    _cvBack = ((rgbColor & 0xff0000) >> 16) | ((rgbColor & 0xff00) >> 8 << 8) | ((rgbColor & 0xff) << 16);
  }

  public final void writeTo(byte[] buf, int offset)
  {
    PptConversionUtils.writeInt(buf, offset, _cvFore);
    PptConversionUtils.writeInt(buf, offset + 4, _cvBack);
    PptConversionUtils.writeShortField(buf, offset + 4 + 4, _ipat);
  }

  public final boolean isCustomized()
  {
    // False only when all three fields hold the auto value with pattern 0, or all hold the nil
    // value with pattern 0. An auto foreground with a nil background still counts as customized.
    return !((_cvFore == 0xff000000) && (_cvBack == 0xff000000) && (_ipat == 0)) && 
      !((_cvFore == 0xffffffff) && (_cvBack == 0xffffffff) && (_ipat == 0));
  }

  public final boolean hasBackColor()
  {
    return _cvBack != 0xff000000;
  }

  @Override
  public String toString()
  {
    return "[" + "Ico24Fore=" + Integer.toHexString(_cvFore) + " " + "Ico24Back=" + Integer.toHexString(_cvBack) + " " + "Pattern=" + _ipat + "]";
  }

  @Override
  public Object clone()
  {
    return copy();
  }
}
