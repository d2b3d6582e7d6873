package unnamed;

/**
 * The drop cap of a Word binary paragraph (the operand of sprmPDcs, two bytes): the drop cap type
 * in the low three bits (0 none, 1 in the text, 2 in the margin) and the number of lines it spans
 * in the upper five bits of the low byte.
 */
public final class DropCapInfo
{
  private final short encodedValue;

  public DropCapInfo( short encodedValue )
  {
    this.encodedValue = encodedValue;
  }

  public final int getType()
  {
    return this.encodedValue & 0x7;
  }

  public final int getLines()
  {
    return ( this.encodedValue >> 3 ) & 0x1F;
  }

  public final short getEncodedValue()
  {
    return this.encodedValue;
  }
}
