/*
 * Holds a six-byte table cell spacing record: four single bytes (itcFirst, itcLim, grfbrc,
 * ftsWidth) followed by the 16-bit wWidth. It can be read from a byte array, built from values,
 * copied field by field, or written back in the same order.
 */
package org.apache.poi.hwpf.usermodel;

import java.io.Serializable;

import unnamed.PptConversionUtils;

/**
 * CellSpacing 
 * 
 */
public class CellSpacing
  implements Serializable, Cloneable
{
  private byte itcFirst;
  private byte itcLim;
  private byte grfbrc;
  private byte ftsWidth;
  private short wWidth;

  public CellSpacing()
  {
  }

  public CellSpacing(byte[] dataStream, int offset)
  {
    itcFirst = (byte) PptConversionUtils.readByteAt(dataStream, offset++);
    itcLim = (byte) PptConversionUtils.readByteAt(dataStream, offset++);
    grfbrc = (byte) PptConversionUtils.readByteAt(dataStream, offset++);
    ftsWidth = (byte) PptConversionUtils.readByteAt(dataStream, offset++);
    // wWidth takes the fifth and sixth bytes of the record.
    wWidth = PptConversionUtils.readShortFromBytes(dataStream, offset++);
  }

  public CellSpacing(byte grfbrc, byte ftsWidth, short wWidth)
  {
    // The value constructor fixes itcFirst at 0 and itcLim at 1; only the other three fields come
    // from the caller.
    itcFirst = 0;
    itcLim = 1;
    this.grfbrc = grfbrc;
    this.ftsWidth = ftsWidth;
    this.wWidth = wWidth;
  }

  public final byte getFtsWidth()
  {
    return ftsWidth;
  }

  public final int getGrfbrc()
  {
    // The byte widens with sign extension, so a stored 0x80 comes back as -128.
    return grfbrc;
  }

  public final CellSpacing copy()
  {
    CellSpacing shd = new CellSpacing();
    shd.itcFirst = this.itcFirst;
    shd.itcLim = this.itcLim;
    shd.grfbrc = this.grfbrc;
    shd.ftsWidth = this.ftsWidth;
    shd.wWidth = this.wWidth;
    return shd;
  }

  public final short getWWidth()
  {
    return wWidth;
  }

  public final void writeTo(byte[] buf)
  {
    // writeTo always starts at buf[0], so the caller passes a buffer whose first six bytes are the
    // record's place.
    int offset = 0;
    PptConversionUtils.writeByte(buf, offset++, itcFirst);
    PptConversionUtils.writeByte(buf, offset++, itcLim);
    PptConversionUtils.writeByte(buf, offset++, grfbrc);
    PptConversionUtils.writeByte(buf, offset++, ftsWidth);
    PptConversionUtils.writeShortField(buf, offset, wWidth);
  }

  @Override
  public Object clone()
  {
    return copy();
  }
}
