package unnamed;

import java.util.ArrayList;

/**
 * The footnotes of a Word binary document: the character ranges of the footnote texts in the
 * footnote story (the last entry closes the story) and the main-text positions of the footnote
 * reference marks, in document order.
 */
public final class FootnoteTable
{
  private final ArrayList<CharacterRunData> entries = new ArrayList<CharacterRunData>();
  private final ArrayList<Integer> references = new ArrayList<Integer>();

  public ArrayList<CharacterRunData> getEntries()
  {
    return this.entries;
  }

  /** Records a footnote reference mark at the main-text position. */
  public void addFootnoteReference( int position )
  {
    this.references.add( Integer.valueOf( position ) );
  }

  public ArrayList<Integer> getReferences()
  {
    return this.references;
  }
}
