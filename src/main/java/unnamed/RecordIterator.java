/*
 * Steps through a byte array one record at a time: nextRecord builds a Sprm at the offset and
 * moves past its getSize, and hasMore requires two bytes left.
 */
package unnamed;

public final class RecordIterator
{
  private byte[] data;
  private int offset;

  public RecordIterator( byte[] data, int offset )
  {
    this.data = data;
    this.offset = offset;
  }

  public final Sprm nextRecord()
  {
    Sprm record = new Sprm( this.data, this.offset );
    this.offset = ( this.offset + record.getSize() );
    return record;
  }

  public final boolean hasMore()
  {
    return this.offset < this.data.length - 1;
  }
}
