package unnamed;

/**
 * One column entry of a Word section (the operand of sprmSDxaColWidth / sprmSDxaColSpacing): the
 * column index (one byte) and a width or spacing in twips (two bytes, little endian).
 */
public final class ColorValue
{
  private final int columnIndex;
  private final int value;

  public ColorValue( int columnIndex, int value )
  {
    this.columnIndex = columnIndex;
    this.value = value;
  }

  public ColorValue( byte[] data, int offset )
  {
    this( data[offset] & 0xFF, PptConversionUtils.readShortFromBytes( data, offset + 1 ) );
  }

  public final int getColumnIndex()
  {
    return this.columnIndex;
  }

  public final short getValue()
  {
    return (short) this.value;
  }

  /** Writes the three operand bytes to the start of data. */
  public final void writeTo( byte[] data )
  {
    data[0] = (byte) this.columnIndex;
    data[1] = (byte) this.value;
    data[2] = (byte) ( this.value >> 8 );
  }
}
