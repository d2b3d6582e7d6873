package unnamed;

/**
 * One single property modifier (sprm) of a Word binary property list (grpprl): a two-byte code
 * followed by its operand. The code holds the opcode (bits 0-8), the group (bits 10-12:
 * 1 paragraph, 2 character, 3 picture, 4 section, 5 table) and the operand size code spra
 * (bits 13-15). Variable-size operands start with a length byte (two bytes for the long table
 * and tab records); the operand offset points past that length.
 */
public final class Sprm
{
  private static final int LONG_TABLE_DEFINITION = 0xD608;
  private static final int LONG_PARAGRAPH_TABS = 0xC615;

  private final byte[] data;
  private final int code;
  private int operandOffset;
  private final int size;

  public Sprm( byte[] data, int offset )
  {
    this.data = data;
    this.code = PptConversionUtils.readShortFromBytes( data, offset ) & 0xFFFF;
    this.operandOffset = offset + 2;
    this.size = computeSize();
  }

  private int computeSize()
  {
    switch ( getSpra() )
    {
      case 0:
      case 1:
        return 3;
      case 2:
      case 4:
      case 5:
        return 4;
      case 3:
        return 6;
      case 7:
        return 5;
      default:
        if ( this.code == LONG_TABLE_DEFINITION || this.code == LONG_PARAGRAPH_TABS )
        {
          int length = PptConversionUtils.readShortFromBytes( this.data, this.operandOffset ) & 0xFFFF;
          this.operandOffset += 2;
          return length + 3;
        }
        return ( this.data[this.operandOffset++] & 0xFF ) + 3;
    }
  }

  /** The opcode (ispmd) within the group. */
  public int getOpcode()
  {
    return this.code & 0x1FF;
  }

  /** The property group (sgc): 1 paragraph, 2 character, 3 picture, 4 section, 5 table. */
  public int getType()
  {
    return ( this.code >> 10 ) & 0x7;
  }

  /** The operand size code (spra). */
  public int getSpra()
  {
    return ( this.code >> 13 ) & 0x7;
  }

  /** The whole record size in bytes, code and length bytes included. */
  public int getSize()
  {
    return this.size;
  }

  /** The array the record lies in. */
  public byte[] getOperandBytes()
  {
    return this.data;
  }

  /** Where the operand starts in {@link #getOperandBytes()}. */
  public int getOperandOffset()
  {
    return this.operandOffset;
  }

  /** The operand read as a number of the size the spra gives; variable operands give their first byte. */
  public int getIntValue()
  {
    switch ( getSpra() )
    {
      case 0:
      case 1:
        return this.data[this.operandOffset];
      case 2:
      case 4:
      case 5:
        return PptConversionUtils.readShortFromBytes( this.data, this.operandOffset );
      case 3:
        return PptConversionUtils.readIntAt( this.data, this.operandOffset );
      case 7:
        return ( this.data[this.operandOffset] & 0xFF ) | ( ( this.data[this.operandOffset + 1] & 0xFF ) << 8 )
            | ( ( this.data[this.operandOffset + 2] & 0xFF ) << 16 );
      default:
        return this.data[this.operandOffset] & 0xFF;
    }
  }

  // The readers of the three property kinds were written against differently named accessors
  // (the character and table readers use the operand/grpprl names); they answer the same values.

  public int getOperand()
  {
    return getIntValue();
  }

  public byte[] getGrpprl()
  {
    return this.data;
  }

  public int getGrpprlOffset()
  {
    return this.operandOffset;
  }

  public byte[] getData()
  {
    return this.data;
  }

  public int getOffset()
  {
    return this.operandOffset;
  }
}
