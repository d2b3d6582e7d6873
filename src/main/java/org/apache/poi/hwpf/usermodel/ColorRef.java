/*
 * Holds one raw 32-bit color and converts it to and from 0xRRGGBB in getRgb and setRgb. The auto
 * and nil states are marked by whole-word values, and a fresh instance starts as auto.
 */
package org.apache.poi.hwpf.usermodel;

import java.io.Serializable;

import unnamed.PptConversionUtils;

/**
 * Color reference stored with the red and blue bytes swapped relative to RGB.
 */
public class ColorRef
  implements Serializable, Cloneable
{
  private int _cvColor;

  public ColorRef()
  {
    _cvColor = 0xff000000; // auto
  }

  public ColorRef(byte[] dataStream, int offset)
  {
    _cvColor = PptConversionUtils.readIntAt(dataStream, offset);
  }

  /**
   * @return the rgb portion of this color reference.
   */
  public final int getRgb()
  {
    // Example: raw 0x00332211 gives 0x112233. The top byte is dropped, so auto returns 0 and nil
    // returns 0xFFFFFF.
    return ((_cvColor & 0xff) << 16) | ((_cvColor & 0xff00) >> 8 << 8) | ((_cvColor & 0xff0000) >> 16);
  }

  @Override
  public Object clone()
  {
    return copy();
  }

  public final ColorRef copy()
  {
    ColorRef col = new ColorRef();
    col._cvColor = this._cvColor;
    return col;
  }

  public final void setAuto()
  {
    _cvColor = 0xff000000; // auto
  }

  public final void setRgb(int color)
  {
    // The top byte of the result is always zero, so setting any RGB value clears the auto or nil
    // state.
    _cvColor = ((color & 0xff0000) >> 16) | ((color & 0xff00) >> 8 << 8) | ((color & 0xff) << 16);
  }

  public final void writeTo(byte[] dataStream, int offset)
  {
    PptConversionUtils.writeInt(dataStream, offset, _cvColor);
  }

  public final boolean isAuto()
  {
    return _cvColor == 0xff000000;
  }

  public final int getRawColor()
  {
    return _cvColor;
  }

  public final void setNil()
  {
    _cvColor = 0xffffffff; // nil value
  }

  public final void setRawColor(int override)
  {
    _cvColor = override;
  }

  public final boolean isNil()
  {
    return _cvColor == 0xffffffff;
  }
}
