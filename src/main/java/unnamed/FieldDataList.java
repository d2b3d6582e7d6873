package unnamed;

import java.util.ArrayList;

/**
 * The data blocks of a story's fields and embedded objects (stored in the data stream), each
 * kept with the character position of the run it belongs to, in the order they were added.
 */
public final class FieldDataList
{
  private final ArrayList<CharacterRunData> entries = new ArrayList<CharacterRunData>();

  /** Adds the data of the run at the character position. */
  public void add( byte[] data, int position )
  {
    this.entries.add( new CharacterRunData( position, position + 1, data ) );
  }

  public ArrayList<CharacterRunData> getEntries()
  {
    return this.entries;
  }
}
