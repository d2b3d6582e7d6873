package unnamed;

/**
 * One section of a Word binary document: its character range in the main text and its section
 * properties. The file offset is where the section's property record was written (-1 until then).
 */
public final class SectionEntry
{
  private SectionPropertiesData properties;
  private int startPosition;
  private int endPosition;
  private int fileOffset = -1;

  public SectionEntry( SectionPropertiesData properties )
  {
    this.properties = properties;
  }

  public SectionPropertiesData getProperties()
  {
    return this.properties;
  }

  public void setProperties( SectionPropertiesData properties )
  {
    this.properties = properties;
  }

  public int getStartPosition()
  {
    return this.startPosition;
  }

  public void setStartPosition( int startPosition )
  {
    this.startPosition = startPosition;
  }

  public int getEndPosition()
  {
    return this.endPosition;
  }

  public void setEndPosition( int endPosition )
  {
    this.endPosition = endPosition;
  }

  public int getFileOffset()
  {
    return this.fileOffset;
  }

  public void setFileOffset( int fileOffset )
  {
    this.fileOffset = fileOffset;
  }
}
