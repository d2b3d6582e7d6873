package unnamed;

import java.util.ArrayList;

/**
 * The ranges of one story of a Word binary document that carry data, such as the field
 * characters of the main text or of the headers, in the order they were added.
 */
public final class TextRange
{
  private final ArrayList<CharacterRunData> entries = new ArrayList<CharacterRunData>();
  private int end;

  /** Adds the range from start (inclusive) to end (exclusive) with its data. */
  public void addRange( int start, int end, byte[] data )
  {
    this.entries.add( new CharacterRunData( start, end, data ) );
  }

  /** The entry that starts at the position, or null when none does. */
  public CharacterRunData findEntry( int position )
  {
    for ( CharacterRunData entry : this.entries )
    {
      if ( entry.getStart() == position )
      {
        return entry;
      }
    }
    return null;
  }

  public ArrayList<CharacterRunData> getEntries()
  {
    return this.entries;
  }

  /** Sets the position the story of the ranges ends at (the last position of the plex). */
  public void setEnd( int end )
  {
    this.end = end;
  }

  public int getEnd()
  {
    return this.end;
  }
}
