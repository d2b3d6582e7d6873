package unnamed;

import org.apache.poi.hwpf.usermodel.DateAndTime;

/**
 * A property revision mark of a Word binary document (the operand of sprmPPropRMark /
 * sprmSPropRMark): a flag byte, the author's index in the revision author table (two bytes) and
 * the date of the change (DTTM, four bytes).
 */
public final class RevisionInfo
{
  private final boolean marked;
  private final short authorIndex;
  private final DateAndTime date;

  public RevisionInfo( int authorIndex, DateAndTime date )
  {
    this.marked = true;
    this.authorIndex = (short) authorIndex;
    this.date = date;
  }

  /** Reads the seven operand bytes at offset. */
  public RevisionInfo( byte[] data, int offset )
  {
    this.marked = data[offset] != 0;
    this.authorIndex = PptConversionUtils.readShortFromBytes( data, offset + 1 );
    this.date = new DateAndTime( data, offset + 3 );
  }

  public final boolean isMarked()
  {
    return this.marked;
  }

  public final short getAuthorIndex()
  {
    return this.authorIndex;
  }

  public final DateAndTime getDate()
  {
    return this.date;
  }

  /** The seven operand bytes. */
  public final byte[] toByteArray()
  {
    byte[] data = new byte[7];
    data[0] = (byte) ( this.marked ? 1 : 0 );
    data[1] = (byte) this.authorIndex;
    data[2] = (byte) ( this.authorIndex >> 8 );
    if ( this.date != null )
    {
      System.arraycopy( this.date.toByteArray(), 0, data, 3, 4 );
    }
    return data;
  }
}
