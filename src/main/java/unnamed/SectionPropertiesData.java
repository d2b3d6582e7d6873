/*
 * Holds the section properties of a Word binary document and lets the reader and writer fill and
 * read them, one setter and one getter per property. Setters store exactly what they are given,
 * and getters return the stored object itself. Some setters are named differently from the getter
 * that reads the same field, for example setPageNumberSeparator and getChapterSeparator, so the
 * two must be matched by field and not by name. copy() duplicates an instance so that its column
 * lists, outline numbering bytes and chain of previous properties can be changed without touching
 * the source.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.poi.hwpf.usermodel.BorderCode;

/**
 * The section properties (SEP) of a Word binary document, as the section sprm reader fills them
 * and the writer reads them back. Every property is boxed and null while unset. The column count
 * is stored as in the file, one less than the number of columns. The previous properties hold the
 * revision-marked former formatting.
 */
public class SectionPropertiesData implements Cloneable
{
  /** Column widths (sprmSDxaColWidth), one per column record, in record order. */
  public ArrayList<ColorValue> columnWidths = new ArrayList<ColorValue>();
  /** Spacings after columns (sprmSDxaColSpacing), in record order. */
  public ArrayList<ColorValue> columnSpacings = new ArrayList<ColorValue>();

  /**
   * Written by setPageNumberSeparator and read by getChapterSeparator; no setter carries this
   * field's name.
   */
  private Byte chapterSeparator;
  private Byte headingLevelForPageNumber;
  /**
   * Kept as the very array passed in, so a caller who changes the array after setting it, or
   * changes the array a getter returned, changes this object too; only copy() makes a separate
   * array.
   */
  private byte[] outlineNumbering;
  private Boolean evenlySpaced;
  private Boolean protectedSection;
  private Integer firstPageTray;
  private Integer otherPagesTray;
  private Byte breakCode;
  private Boolean titlePage;
  /**
   * Both the setter and the getter use the file's value: two columns are stored as 1, and
   * getColumnCount then returns 1, not 2, so a caller needing the real count adds one.
   */
  private Integer columnCount;
  private Integer columnSpacing;
  private Boolean autoPageNumbering;
  private Byte pageNumberFormat;
  private Integer pageNumberY;
  private Integer pageNumberX;
  private Boolean restartPageNumbering;
  private Boolean endnote;
  /**
   * Written by setLineNumberingMode.
   */
  private Byte lineNumberRestart;
  private Byte headerFooterFlags;
  /**
   * Written by setLineNumberInterval.
   */
  private Integer lineNumberModulus;
  private Integer lineNumberDistance;
  /**
   * Written by setHeaderDistance, as footerBottom is written by setFooterDistance.
   */
  private Integer headerTop;
  private Integer footerBottom;
  private Boolean lineBetween;
  private Byte verticalAlignment;
  private Integer lineNumberStart;
  private Integer pageNumberStart;
  private Byte orientation;
  private Integer pageWidth;
  private Integer pageHeight;
  private Integer leftMargin;
  private Integer rightMargin;
  private Integer topMargin;
  private Integer bottomMargin;
  private Integer gutter;
  /**
   * Written by setPaperCode.
   */
  private Integer paperSize;
  private BorderCode topBorder;
  private BorderCode leftBorder;
  private BorderCode bottomBorder;
  private BorderCode rightBorder;
  private Integer pageBorderOptions;
  /**
   * Written by setCharacterSpace.
   */
  private Integer characterSpacing;
  private Integer linePitch;
  private Integer textFlow;
  private Boolean rightToLeft;
  private RevisionInfo revisionMark;
  private Boolean revisionMarked;
  /**
   * May hold its own previous properties in turn; copy() follows this chain to its end.
   */
  private SectionPropertiesData previousProperties;

  /**
   * Sets chapterSeparator, which getChapterSeparator returns.
   */
  public final void setPageNumberSeparator( Byte value )
  {
    this.chapterSeparator = value;
  }

  public final Byte getChapterSeparator()
  {
    return this.chapterSeparator;
  }

  public final void setHeadingPageNumberLevel( Byte value )
  {
    this.headingLevelForPageNumber = value;
  }

  public final Byte getHeadingLevelForPageNumber()
  {
    return this.headingLevelForPageNumber;
  }

  public final void setOutlineNumbering( byte[] value )
  {
    this.outlineNumbering = value;
  }

  public final byte[] getOutlineNumbering()
  {
    return this.outlineNumbering;
  }

  public final void setEvenlySpaced( Boolean value )
  {
    this.evenlySpaced = value;
  }

  public final Boolean getEvenlySpaced()
  {
    return this.evenlySpaced;
  }

  public final void setProtected( Boolean value )
  {
    this.protectedSection = value;
  }

  public final Boolean getProtected()
  {
    return this.protectedSection;
  }

  public final void setFirstPageTray( Integer value )
  {
    this.firstPageTray = value;
  }

  public final Integer getFirstPageTray()
  {
    return this.firstPageTray;
  }

  public final void setOtherPagesTray( Integer value )
  {
    this.otherPagesTray = value;
  }

  public final Integer getOtherPagesTray()
  {
    return this.otherPagesTray;
  }

  /**
   * Takes a primitive byte and boxes it, so unlike the other setters it cannot put breakCode back
   * to null once it is set.
   */
  public final void setBreakCode( byte value )
  {
    this.breakCode = Byte.valueOf( value );
  }

  public final Byte getBreakCode()
  {
    return this.breakCode;
  }

  public final void setTitlePage( Boolean value )
  {
    this.titlePage = value;
  }

  public final Boolean getTitlePage()
  {
    return this.titlePage;
  }

  /**
   * Pass the file's value, one less than the number of columns: 3 for four columns.
   */
  public final void setColumnCountMinusOne( Integer value )
  {
    this.columnCount = value;
  }

  public final Integer getColumnCount()
  {
    return this.columnCount;
  }

  public final void setColumnSpacing( Integer value )
  {
    this.columnSpacing = value;
  }

  public final Integer getColumnSpacing()
  {
    return this.columnSpacing;
  }

  public final void setAutoPageNumbers( Boolean value )
  {
    this.autoPageNumbering = value;
  }

  public final Boolean getAutoPageNumbering()
  {
    return this.autoPageNumbering;
  }

  public final void setPageNumberFormat( Byte value )
  {
    this.pageNumberFormat = value;
  }

  public final Byte getPageNumberFormat()
  {
    return this.pageNumberFormat;
  }

  public final void setPageNumberY( Integer value )
  {
    this.pageNumberY = value;
  }

  public final Integer getPageNumberY()
  {
    return this.pageNumberY;
  }

  public final void setPageNumberX( Integer value )
  {
    this.pageNumberX = value;
  }

  public final Integer getPageNumberX()
  {
    return this.pageNumberX;
  }

  public final void setRestartPageNumbers( Boolean value )
  {
    this.restartPageNumbering = value;
  }

  public final Boolean getRestartPageNumbering()
  {
    return this.restartPageNumbering;
  }

  public final void setEndnotes( Boolean value )
  {
    this.endnote = value;
  }

  public final Boolean getEndnote()
  {
    return this.endnote;
  }

  public final void setLineNumberingMode( Byte value )
  {
    this.lineNumberRestart = value;
  }

  public final Byte getLineNumberRestart()
  {
    return this.lineNumberRestart;
  }

  public final void setHeaderFooterFlags( Byte value )
  {
    this.headerFooterFlags = value;
  }

  public final Byte getHeaderFooterFlags()
  {
    return this.headerFooterFlags;
  }

  public final void setLineNumberInterval( Integer value )
  {
    this.lineNumberModulus = value;
  }

  public final Integer getLineNumberModulus()
  {
    return this.lineNumberModulus;
  }

  public final void setLineNumberDistance( Integer value )
  {
    this.lineNumberDistance = value;
  }

  public final Integer getLineNumberDistance()
  {
    return this.lineNumberDistance;
  }

  /**
   * Sets headerTop, read back through getHeaderTop.
   */
  public final void setHeaderDistance( Integer value )
  {
    this.headerTop = value;
  }

  public final Integer getHeaderTop()
  {
    return this.headerTop;
  }

  public final void setFooterDistance( Integer value )
  {
    this.footerBottom = value;
  }

  public final Integer getFooterBottom()
  {
    return this.footerBottom;
  }

  public final void setLineBetween( Boolean value )
  {
    this.lineBetween = value;
  }

  public final Boolean getLineBetween()
  {
    return this.lineBetween;
  }

  public final void setVerticalAlignment( Byte value )
  {
    this.verticalAlignment = value;
  }

  public final Byte getVerticalAlignment()
  {
    return this.verticalAlignment;
  }

  public final void setLineNumberStart( Integer value )
  {
    this.lineNumberStart = value;
  }

  public final Integer getLineNumberStart()
  {
    return this.lineNumberStart;
  }

  public final void setPageNumberStart( Integer value )
  {
    this.pageNumberStart = value;
  }

  public final Integer getPageNumberStart()
  {
    return this.pageNumberStart;
  }

  public final void setOrientation( Byte value )
  {
    this.orientation = value;
  }

  public final Byte getOrientation()
  {
    return this.orientation;
  }

  public final void setPageWidth( Integer value )
  {
    this.pageWidth = value;
  }

  public final Integer getPageWidth()
  {
    return this.pageWidth;
  }

  public final void setPageHeight( Integer value )
  {
    this.pageHeight = value;
  }

  public final Integer getPageHeight()
  {
    return this.pageHeight;
  }

  public final void setLeftMargin( Integer value )
  {
    this.leftMargin = value;
  }

  public final Integer getLeftMargin()
  {
    return this.leftMargin;
  }

  public final void setRightMargin( Integer value )
  {
    this.rightMargin = value;
  }

  public final Integer getRightMargin()
  {
    return this.rightMargin;
  }

  public final void setTopMargin( Integer value )
  {
    this.topMargin = value;
  }

  public final Integer getTopMargin()
  {
    return this.topMargin;
  }

  public final void setBottomMargin( Integer value )
  {
    this.bottomMargin = value;
  }

  public final Integer getBottomMargin()
  {
    return this.bottomMargin;
  }

  public final void setGutter( Integer value )
  {
    this.gutter = value;
  }

  public final Integer getGutter()
  {
    return this.gutter;
  }

  /**
   * Sets paperSize, read back through getPaperSize.
   */
  public final void setPaperCode( Integer value )
  {
    this.paperSize = value;
  }

  public final Integer getPaperSize()
  {
    return this.paperSize;
  }

  public final void setBorderTop( BorderCode value )
  {
    this.topBorder = value;
  }

  public final BorderCode getTopBorder()
  {
    return this.topBorder;
  }

  public final void setBorderLeft( BorderCode value )
  {
    this.leftBorder = value;
  }

  public final BorderCode getLeftBorder()
  {
    return this.leftBorder;
  }

  public final void setBorderBottom( BorderCode value )
  {
    this.bottomBorder = value;
  }

  public final BorderCode getBottomBorder()
  {
    return this.bottomBorder;
  }

  public final void setBorderRight( BorderCode value )
  {
    this.rightBorder = value;
  }

  public final BorderCode getRightBorder()
  {
    return this.rightBorder;
  }

  public final void setPageBorderOptions( Integer value )
  {
    this.pageBorderOptions = value;
  }

  public final Integer getPageBorderOptions()
  {
    return this.pageBorderOptions;
  }

  /**
   * Sets characterSpacing, read back through getCharacterSpacing.
   */
  public final void setCharacterSpace( Integer value )
  {
    this.characterSpacing = value;
  }

  public final Integer getCharacterSpacing()
  {
    return this.characterSpacing;
  }

  public final void setLinePitch( Integer value )
  {
    this.linePitch = value;
  }

  public final Integer getLinePitch()
  {
    return this.linePitch;
  }

  public final void setTextFlow( Integer value )
  {
    this.textFlow = value;
  }

  public final Integer getTextFlow()
  {
    return this.textFlow;
  }

  public final void setRightToLeft( Boolean value )
  {
    this.rightToLeft = value;
  }

  public final Boolean getRightToLeft()
  {
    return this.rightToLeft;
  }

  /**
   * The revision details, kept apart from the revisionMarked flag; setting one of the two leaves
   * the other as it was.
   */
  public final void setRevisionMark( RevisionInfo value )
  {
    this.revisionMark = value;
  }

  public final RevisionInfo getRevisionMark()
  {
    return this.revisionMark;
  }

  public final void setRevisionMarked( Boolean value )
  {
    this.revisionMarked = value;
  }

  public final Boolean getRevisionMarked()
  {
    return this.revisionMarked;
  }

  /**
   * Stores the given object itself, so later changes to it also show through this object until
   * copy() is used.
   */
  public final void setPreviousProperties( SectionPropertiesData value )
  {
    this.previousProperties = value;
  }

  public final SectionPropertiesData getPreviousProperties()
  {
    return this.previousProperties;
  }

  /** A copy whose column lists and previous properties can be changed without touching this one. */
  public SectionPropertiesData copy()
  {
    try
    {
      // Object.clone copies every field as it stands, so the boxed values, the border codes and
      // the revision info are shared with this object from here on; the steps below give the copy
      // its own lists, array and previous properties.
      SectionPropertiesData copy = (SectionPropertiesData) super.clone();
      // New lists with the same elements: adding or removing a column width in the copy leaves
      // this object's list as it is, but each ColorValue element is still shared between the two.
      copy.columnWidths = new ArrayList<ColorValue>( this.columnWidths );
      copy.columnSpacings = new ArrayList<ColorValue>( this.columnSpacings );
      // Only a set array is cloned; an unset one stays null in the copy, because clone already
      // carried the null over.
      if ( this.outlineNumbering != null ) copy.outlineNumbering = this.outlineNumbering.clone();
      // Recurses down the chain, so every level of previous properties gets its own lists and
      // array, as the top level does.
      if ( this.previousProperties != null ) copy.previousProperties = this.previousProperties.copy();
      return copy;
    }
    catch ( CloneNotSupportedException e )
    {
      // Not expected to run, since the class implements Cloneable; the checked exception is
      // wrapped so that copy() needs no throws clause.
      throw new IllegalStateException( e );
    }
  }
}
