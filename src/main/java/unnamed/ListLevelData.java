package unnamed;

import org.apache.poi.hwpf.usermodel.DateAndTime;

/**
 * The list numbering revision of a Word binary paragraph (the operand of sprmPNumRM, 128 bytes): a
 * flag, the author's index in the revision author table (bytes 2-3), the date of the change (DTTM,
 * bytes 4-7) and the former numbering, which is kept as raw bytes so that it can be written back
 * unchanged.
 */
public final class ListLevelData
{
  private static final int OPERAND_SIZE = 128;

  private final byte[] data;

  public ListLevelData( byte[] source, int offset )
  {
    int length = Math.max( 0, Math.min( OPERAND_SIZE, source.length - offset ) );
    this.data = new byte[OPERAND_SIZE];
    System.arraycopy( source, offset, this.data, 0, length );
  }

  public final short getAuthorIndex()
  {
    return PptConversionUtils.readShortFromBytes( this.data, 2 );
  }

  public final DateAndTime getDate()
  {
    return new DateAndTime( this.data, 4 );
  }

  /** The whole former numbering operand, for round-tripping. */
  public final byte[] getPreviousValue()
  {
    return this.data.clone();
  }

  public final byte[] toByteArray()
  {
    return this.data.clone();
  }
}
