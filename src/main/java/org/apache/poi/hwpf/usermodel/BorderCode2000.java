package org.apache.poi.hwpf.usermodel;

import java.io.Serializable;

import org.apache.poi.util.BitField;

import unnamed.BitFields;
import unnamed.PptConversionUtils;

/**
 * A border: a color reference plus packed line width and border type.
 */
public class BorderCode2000
  implements Serializable, Cloneable
{
  private ColorRef _cv;
  private int _info;

  // thse fields have not been implemented. They should be ignored
  // unless you know how they work.
  private static final BitField     frameType   = BitFields.forMask(0x001F0000);
  private static final BitField     shadowFlag  = BitFields.forMask(0x00200000);
  private static final BitField     spaceFlag   = BitFields.forMask(0x00400000);
  private static final BitField     highBits    = BitFields.forMask(0xFF800000);

  /**
   * Reads 8 bytes: a 4-byte color reference at offset, then the packed 4-byte info word at offset
   * + 4.
   */
  public BorderCode2000(byte[] paramArrayOfByte, int paramInt)
  {
    _cv = new ColorRef(paramArrayOfByte, paramInt);
    _info = PptConversionUtils.readIntAt(paramArrayOfByte, paramInt + 4);
  }

  public BorderCode2000()
  {
    _cv = new ColorRef();
    // Auto color and zero info is exactly the state isEmpty() reports as empty.
    reset();
  }

  public final int getColor()
  {
    return _cv.getRgb();
  }

  public final BorderCode2000 copy()
  {
    BorderCode2000 localBorderCode2000 = new BorderCode2000();
    localBorderCode2000._info = this._info;
    // The color reference is copied too, so changing the copy's color leaves this border
    // unchanged.
    localBorderCode2000._cv = this._cv.copy();
    return localBorderCode2000;
  }

  public final void reset()
  {
    _cv.setAuto();
    _info = 0;
  }

  public final void setColor(int paramInt)
  {
    _cv.setRgb(paramInt);
  }

  public final void writeTo(byte[] paramArrayOfByte, int paramInt)
  {
    _cv.writeTo(paramArrayOfByte, paramInt);
    // Writes the same 8-byte layout that the byte-array constructor reads.
    PptConversionUtils.writeInt(paramArrayOfByte, paramInt + 4, _info);
  }

  @Override
  public Object clone()
  {
    return copy();
  }

  /** True for the "nil" border, whose info word has every bit set. */
  public final boolean isNilStyle()
  {
    return _info == 0xFFFFFFFF;
  }

  public final boolean isEmpty()
  {
    // Checks every bit of _info, so bits set in the unimplemented high fields also make a border
    // non-empty.
    return (_cv.isAuto()) && (_info == 0);
  }

  public final int getLineWidth()
  {
    return lineWidth.getValue(_info);
  }

  public final void setLineWidth(int paramInt)
  {
    _info = lineWidth.setValue(_info, paramInt);
  }

  public final int getBorderType()
  {
    return borderType.getValue(_info);
  }

  public final void setBorderType(int paramInt)
  {
    _info = borderType.setValue(_info, paramInt);
  }

  /**
   * Line width occupies bits 0-7 of _info and border type bits 8-15.
   */
  private static final BitField     lineWidth   = BitFields.forMask(0x000000FF);
  private static final BitField     borderType  = BitFields.forMask(0x0000FF00);
}
