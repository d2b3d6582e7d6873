package org.apache.poi.hwpf.usermodel;

import java.util.List;

import org.apache.poi.hwpf.sprm.SprmBuffer;

/**
 * A run of text of a Word binary document that shares one set of character properties: its
 * character positions (start inclusive, end exclusive), its text, its properties and the property
 * bytes (grpprl) they were read from. A run belongs to the ordered run list of its paragraph, to
 * which further runs are appended.
 */
public class CharacterRun
{
  private final List<CharacterRun> runs;
  private final int startOffset;
  private final String text;
  private final CharacterProperties properties;
  private final SprmBuffer sprmBuffer;

  public CharacterRun( List<CharacterRun> runs, int startOffset, String text,
    CharacterProperties properties, SprmBuffer sprmBuffer )
  {
    this.runs = runs;
    this.startOffset = startOffset;
    this.text = text;
    this.properties = properties;
    this.sprmBuffer = sprmBuffer;
  }

  /** The character position the run starts at. */
  public int getStartOffset()
  {
    return this.startOffset;
  }

  /** The character position just past the run. */
  public int getEndOffset()
  {
    return this.startOffset + this.text.length();
  }

  public String getText()
  {
    return this.text;
  }

  public CharacterProperties getProperties()
  {
    return this.properties;
  }

  /** The property bytes the run was read from, or null for a run built in memory. */
  public SprmBuffer getSprmBuffer()
  {
    return this.sprmBuffer;
  }

  /** Places the run's picture at the offset in the data stream. */
  public void setPictureOffset( int offset )
  {
    this.properties.setPictureOffset( offset );
  }

  /** Adds a run with the text and properties right after this one and returns it. */
  public CharacterRun appendRun( String text, CharacterProperties properties )
  {
    int index = this.runs.indexOf( this ) + 1;
    CharacterRun run = new CharacterRun( this.runs, getEndOffset(), text, properties, null );
    for ( int i = index; i < this.runs.size(); i++ )
    {
      CharacterRun next = this.runs.get( i );
      this.runs.set( i, new CharacterRun( this.runs, next.getStartOffset() + text.length(),
        next.getText(), next.getProperties(), next.getSprmBuffer() ) );
    }
    this.runs.add( index, run );
    return run;
  }
}
