package unnamed;

/**
 * The line spacing of a Word binary paragraph (LSPD, the operand of sprmPDyaLine): the line
 * height in twips (two bytes; negative means exactly that height) and the rule (two bytes; 1 means
 * the height is a multiple of single spacing in 240ths).
 */
public final class LineSpacingDescriptor
{
  private short lineHeight;
  private short lineRule;

  public LineSpacingDescriptor()
  {
  }

  public LineSpacingDescriptor( byte[] data, int offset )
  {
    this.lineHeight = PptConversionUtils.readShortFromBytes( data, offset );
    this.lineRule = PptConversionUtils.readShortFromBytes( data, offset + 2 );
  }

  public final short getLineHeight()
  {
    return this.lineHeight;
  }

  public final void setLineHeight( short lineHeight )
  {
    this.lineHeight = lineHeight;
  }

  public final short getLineRule()
  {
    return this.lineRule;
  }

  public final void setLineRule( short lineRule )
  {
    this.lineRule = lineRule;
  }

  /** Writes the four bytes to the start of data. */
  public final void writeTo( byte[] data )
  {
    data[0] = (byte) this.lineHeight;
    data[1] = (byte) ( this.lineHeight >> 8 );
    data[2] = (byte) this.lineRule;
    data[3] = (byte) ( this.lineRule >> 8 );
  }
}
