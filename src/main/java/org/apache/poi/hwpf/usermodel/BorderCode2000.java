/*
 * Reads, edits and writes an eight-byte border record: a ColorRef at the start and a 32-bit info
 * word four bytes later. The info word's low byte holds the line width and its next byte the
 * border type. Both constructors and copy leave _cv non-null, and writeTo emits the two parts in
 * the same order the byte constructor reads them. An instance from the no-argument constructor is
 * empty: an auto color and a zero info word.
 */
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

  public BorderCode2000(byte[] dataStream, int offset)
  {
    _cv = new ColorRef(dataStream, offset);
    _info = PptConversionUtils.readIntAt(dataStream, offset + 4);
  }

  public BorderCode2000()
  {
    _cv = new ColorRef();
    reset();
  }

  public final int getColor()
  {
    return _cv.getRgb();
  }

  public final BorderCode2000 copy()
  {
    BorderCode2000 border = new BorderCode2000();
    border._info = this._info;
    // The copy gets its own ColorRef, so a later setColor on either object leaves the other
    // unchanged.
    border._cv = this._cv.copy();
    return border;
  }

  public final void reset()
  {
    _cv.setAuto();
    _info = 0;
  }

  public final void setColor(int rgbColor)
  {
    _cv.setRgb(rgbColor);
  }

  public final void writeTo(byte[] buf, int offset)
  {
    _cv.writeTo(buf, offset);
    PptConversionUtils.writeInt(buf, offset + 4, _info);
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
    // True for exactly the state that reset() leaves behind, so a freshly built no-argument
    // instance returns true.
    return (_cv.isAuto()) && (_info == 0);
  }

  public final int getLineWidth()
  {
    // BitField masks the word and shifts it down, so with _info 0x0308 this returns 8, and
    // getBorderType returns 3.
    return lineWidth.getValue(_info);
  }

  public final void setLineWidth(int width)
  {
    // Only the low byte changes; the border type and the higher bits are kept, and a width above
    // 255 is cut to the mask.
    _info = lineWidth.setValue(_info, width);
  }

  public final int getBorderType()
  {
    return borderType.getValue(_info);
  }

  public final void setBorderType(int type)
  {
    _info = borderType.setValue(_info, type);
  }

  private static final BitField     lineWidth   = BitFields.forMask(0x000000FF);
  private static final BitField     borderType  = BitFields.forMask(0x0000FF00);
}
