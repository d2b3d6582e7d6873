package unnamed;

/**
 * One entry of a Word binary plex: a character position range of a story (start inclusive, end
 * exclusive) and the bytes stored for it (field descriptor, footnote or text box data).
 */
public final class CharacterRunData
{
  private final int start;
  private final int end;
  private final byte[] data;

  public CharacterRunData( int start, int end, byte[] data )
  {
    this.start = start;
    this.end = end;
    this.data = data;
  }

  public int getStart()
  {
    return this.start;
  }

  public int getEnd()
  {
    return this.end;
  }

  public byte[] getData()
  {
    return this.data;
  }
}
