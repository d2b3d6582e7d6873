package unnamed;

import java.util.ArrayList;

/**
 * The text box stories of a Word binary document (main or header text boxes): one entry per
 * text box with its character range in the text box story and its 22-byte text box record.
 */
public final class TextBoxTable
{
  private final ArrayList<CharacterRunData> entries = new ArrayList<CharacterRunData>();
  /** The box whose text started last; its range ends where the next box (or the story) starts. */
  private int openStart = -1;
  private TextBoxData openData;

  public ArrayList<CharacterRunData> getEntries()
  {
    return this.entries;
  }

  /** Adds a text box whose text starts at the position; the box added before it ends there. */
  public void put( int start, TextBoxData data )
  {
    closeOpenBox( start );
    this.openStart = start;
    this.openData = data;
  }

  /** Ends the open box at the story end and adds the closing record there. */
  public void setLast( int end, TextBoxData data )
  {
    closeOpenBox( end );
    this.entries.add( new CharacterRunData( end, end, data.toByteArray() ) );
  }

  private void closeOpenBox( int end )
  {
    if ( this.openData != null )
    {
      this.entries.add( new CharacterRunData( this.openStart, end, this.openData.toByteArray() ) );
      this.openData = null;
    }
  }
}
