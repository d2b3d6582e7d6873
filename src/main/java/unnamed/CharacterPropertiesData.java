/*
 * Holds one paragraph's property values in fields that are mostly boxed and null until a setter
 * boxes a raw value into them, with a getter returning each as stored. Several setters write a
 * field whose getter has a different name, and frameHeight with minHeightFlag is filled from one
 * packed int by setHeightAbs. The textFlow bits are read through three is-tests, and list
 * membership lives in a nested ListInfo made on the first setListIndex. copy duplicates the
 * arrays, the previous properties and the ListInfo, while other object fields stay shared between
 * the original and the copy.
 */
package unnamed;

import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.TableProperties;

/**
 * The paragraph properties (PAP) of a Word binary document, as the sprm reader fills them and the
 * sprm writer reads them back. Every property is boxed and null while unset, so the writer emits
 * only what was set. The previous properties hold the revision-marked former formatting.
 */
public class CharacterPropertiesData implements Cloneable
{
  /** Table properties carried in the same property bytes (huge paragraph records). */
  public TableProperties tableProperties;
  /** Offset of these properties in the data stream when they are stored there (huge PAPX). */
  public Integer hugePapxOffset;

  /**
   * Style index: setIstd can clear it with null, updateIstd always stores a value.
   */
  private Integer istd;
  private Byte justification;
  private Byte sideBySide;
  private Byte keepTogether;
  private Byte keepWithNext;
  private Byte pageBreakBefore;
  private Byte borderLineStyle;
  private Byte borderPlacement;
  private Byte listLevel;
  private Integer listFormatOverride;
  private Byte noLineNumbering;
  /**
   * This array and the two below are kept by reference when set; copy clones them so a copy does
   * not share them.
   */
  private int[] addedTabPositions;
  private int[] deletedTabPositions;
  private byte[] addedTabDescriptors;
  private Integer rightIndent80;
  private Integer leftIndent80;
  private Integer firstLineIndent80;
  private LineSpacingDescriptor lineSpacing;
  private Integer spaceBefore;
  private Integer spaceAfter;
  private Byte inTable;
  private Byte tableRowEnd;
  private Integer absoluteX;
  private Integer absoluteY;
  private Integer frameWidth;
  private Byte verticalAnchor;
  private Byte horizontalAnchor;
  private Integer horizontalDistanceFromText;
  private Byte wrapMode;
  /**
   * The six borders, like lineSpacing, dropCap, shading, shading2000, revisionMark,
   * numberingRevision and tableProperties, are shared between an instance and its copy, since copy
   * duplicates none of them.
   */
  private BorderCode topBorder;
  private BorderCode leftBorder;
  private BorderCode bottomBorder;
  private BorderCode rightBorder;
  private BorderCode betweenBorder;
  private BorderCode barBorder;
  private Byte noAutoHyphenation;
  /**
   * Has no setter of its own; only setHeightAbs fills it.
   */
  private Integer frameHeight;
  /**
   * Starts at 0 rather than null and is only ever set from a byte, so getMinHeightFlag never
   * returns null.
   */
  private Byte minHeightFlag = Byte.valueOf( (byte) 0 );
  private DropCapInfo dropCap;
  private ShadingDescriptor shading;
  private Integer verticalDistanceFromText;
  private Byte locked;
  private Byte widowControl;
  private Byte kinsoku;
  private Byte wordWrap;
  private Byte overflowPunctuation;
  private Byte topLinePunctuation;
  private Byte autoSpaceDE;
  private Byte autoSpaceDN;
  private Integer fontAlignment;
  private Integer textAlignment;
  /**
   * Bit field read by isVerticalTextFlow (bit 0), isBackwardTextFlow (bit 1) and isRotatedFont
   * (bit 2).
   */
  private Short textFlow;
  private byte[] autoNumberingData;
  private Byte outlineLevel;
  private Byte numberingRevisionInserted;
  private ListLevelData numberingRevision;
  private Byte usePageSettings;
  private Byte adjustRight;
  private Integer tableDepth;
  private Byte innerTableCell;
  private Byte innerTableRowEnd;
  /**
   * Written by setShading, while the older shading field is written by setShading80.
   */
  private ShadingDescriptor2000 shading2000;
  private Integer rightIndentChars;
  private Integer leftIndentChars;
  private Integer firstLineIndentChars;
  private Byte autoSpaceBefore;
  private Byte autoSpaceAfter;
  private Integer rightIndent;
  private Integer leftIndent;
  private Integer firstLineIndent;
  private Byte contextualSpacing;
  private RevisionInfo revisionMark;
  private Boolean revisionMarked;
  /**
   * May itself hold previous properties; copy follows the chain to its end.
   */
  private CharacterPropertiesData previousProperties;
  private Byte numberingListApplied;
  private Boolean mirrorIndents;
  /**
   * Written and read through setFlagD and getFlagD.
   */
  private Byte keepNextFlag;
  private Byte flagE;
  private Byte flagF;
  private Byte flagV;
  private Integer flagA;
  /**
   * Null until the first setListIndex call creates it.
   */
  private ListInfo listData;

  /**
   * Passing null marks the style index as unset again.
   */
  public final void setIstd( Integer value )
  {
    this.istd = value;
  }

  /**
   * Fills the same field from an int, so it never leaves the index null.
   */
  public final void updateIstd( int value )
  {
    this.istd = Integer.valueOf( value );
  }

  public final Integer getIstd()
  {
    return this.istd;
  }

  public final void setJustification( byte value )
  {
    this.justification = Byte.valueOf( value );
  }

  public final Byte getJustification()
  {
    return this.justification;
  }

  public final void setSideBySide( byte value )
  {
    this.sideBySide = Byte.valueOf( value );
  }

  public final Byte getSideBySide()
  {
    return this.sideBySide;
  }

  /**
   * Writes keepTogether, read back by getKeepTogether.
   */
  public final void setKeep( byte value )
  {
    this.keepTogether = Byte.valueOf( value );
  }

  public final Byte getKeepTogether()
  {
    return this.keepTogether;
  }

  /**
   * Writes keepWithNext, read back by getKeepWithNext.
   */
  public final void setKeepFollow( byte value )
  {
    this.keepWithNext = Byte.valueOf( value );
  }

  public final Byte getKeepWithNext()
  {
    return this.keepWithNext;
  }

  public final void setPageBreakBefore( byte value )
  {
    this.pageBreakBefore = Byte.valueOf( value );
  }

  public final Byte getPageBreakBefore()
  {
    return this.pageBreakBefore;
  }

  public final void setBorderLineStyle( byte value )
  {
    this.borderLineStyle = Byte.valueOf( value );
  }

  public final Byte getBorderLineStyle()
  {
    return this.borderLineStyle;
  }

  /**
   * Writes borderPlacement, read back by getBorderPlacement.
   */
  public final void setBorderPosition( byte value )
  {
    this.borderPlacement = Byte.valueOf( value );
  }

  public final Byte getBorderPlacement()
  {
    return this.borderPlacement;
  }

  public final void setListLevel( byte value )
  {
    this.listLevel = Byte.valueOf( value );
  }

  public final Byte getListLevel()
  {
    return this.listLevel;
  }

  public final void setListFormatOverride( int value )
  {
    this.listFormatOverride = Integer.valueOf( value );
  }

  public final Integer getListFormatOverride()
  {
    return this.listFormatOverride;
  }

  /**
   * Writes noLineNumbering, read back by getNoLineNumbering.
   */
  public final void setNoLineNumbers( byte value )
  {
    this.noLineNumbering = Byte.valueOf( value );
  }

  public final Byte getNoLineNumbering()
  {
    return this.noLineNumbering;
  }

  /**
   * Keeps the caller's array itself, so later changes to that array show through getTabPositions;
   * only copy duplicates it.
   */
  public final void setTabPositions( int[] value )
  {
    this.addedTabPositions = value;
  }

  public final int[] getTabPositions()
  {
    return this.addedTabPositions;
  }

  public final void setDeletedTabPositions( int[] value )
  {
    this.deletedTabPositions = value;
  }

  public final int[] getDeletedTabPositions()
  {
    return this.deletedTabPositions;
  }

  /**
   * Kept by reference like the tab positions; getTabDescriptors returns the same array.
   */
  public final void setTabDescriptors( byte[] value )
  {
    this.addedTabDescriptors = value;
  }

  public final byte[] getTabDescriptors()
  {
    return this.addedTabDescriptors;
  }

  /**
   * rightIndent80, leftIndent80 and firstLineIndent80 are separate from rightIndent, leftIndent
   * and firstLineIndent, which setDxaRight, setDxaLeft and setDxaLeft1 fill; both sets can be held
   * at once.
   */
  public final void setDxaRight80( int value )
  {
    this.rightIndent80 = Integer.valueOf( value );
  }

  public final Integer getRightIndent80()
  {
    return this.rightIndent80;
  }

  public final void setDxaLeft80( int value )
  {
    this.leftIndent80 = Integer.valueOf( value );
  }

  public final Integer getLeftIndent80()
  {
    return this.leftIndent80;
  }

  /**
   * Writes firstLineIndent80, read back by getFirstLineIndent80.
   */
  public final void setDxaLeft180( int value )
  {
    this.firstLineIndent80 = Integer.valueOf( value );
  }

  public final Integer getFirstLineIndent80()
  {
    return this.firstLineIndent80;
  }

  public final void setLineSpacing( LineSpacingDescriptor value )
  {
    this.lineSpacing = value;
  }

  public final LineSpacingDescriptor getLineSpacing()
  {
    return this.lineSpacing;
  }

  /**
   * spaceBefore and spaceAfter are kept apart from autoSpaceBefore and autoSpaceAfter, set by
   * setDyaBeforeAuto and setDyaAfterAuto.
   */
  public final void setDyaBefore( int value )
  {
    this.spaceBefore = Integer.valueOf( value );
  }

  public final Integer getSpaceBefore()
  {
    return this.spaceBefore;
  }

  public final void setDyaAfter( int value )
  {
    this.spaceAfter = Integer.valueOf( value );
  }

  public final Integer getSpaceAfter()
  {
    return this.spaceAfter;
  }

  public final void setInTable( byte value )
  {
    this.inTable = Byte.valueOf( value );
  }

  public final Byte getInTable()
  {
    return this.inTable;
  }

  /**
   * Writes tableRowEnd, read back by getTableRowEnd.
   */
  public final void setTableTerminatingParagraph( byte value )
  {
    this.tableRowEnd = Byte.valueOf( value );
  }

  public final Byte getTableRowEnd()
  {
    return this.tableRowEnd;
  }

  /**
   * setDxaAbs and setDyaAbs fill absoluteX and absoluteY.
   */
  public final void setDxaAbs( int value )
  {
    this.absoluteX = Integer.valueOf( value );
  }

  public final Integer getAbsoluteX()
  {
    return this.absoluteX;
  }

  public final void setDyaAbs( int value )
  {
    this.absoluteY = Integer.valueOf( value );
  }

  public final Integer getAbsoluteY()
  {
    return this.absoluteY;
  }

  public final void setDxaWidth( int value )
  {
    this.frameWidth = Integer.valueOf( value );
  }

  public final Integer getFrameWidth()
  {
    return this.frameWidth;
  }

  public final void setVerticalAnchor( byte value )
  {
    this.verticalAnchor = Byte.valueOf( value );
  }

  public final Byte getVerticalAnchor()
  {
    return this.verticalAnchor;
  }

  public final void setHorizontalAnchor( byte value )
  {
    this.horizontalAnchor = Byte.valueOf( value );
  }

  public final Byte getHorizontalAnchor()
  {
    return this.horizontalAnchor;
  }

  /**
   * Horizontal distance; the vertical one is set by setDyaFromText.
   */
  public final void setDxaFromText( int value )
  {
    this.horizontalDistanceFromText = Integer.valueOf( value );
  }

  public final Integer getHorizontalDistanceFromText()
  {
    return this.horizontalDistanceFromText;
  }

  /**
   * Writes wrapMode, read back by getWrapMode.
   */
  public final void setWrap( byte value )
  {
    this.wrapMode = Byte.valueOf( value );
  }

  public final Byte getWrapMode()
  {
    return this.wrapMode;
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

  public final void setBorderBetween( BorderCode value )
  {
    this.betweenBorder = value;
  }

  public final BorderCode getBetweenBorder()
  {
    return this.betweenBorder;
  }

  public final void setBorderBar( BorderCode value )
  {
    this.barBorder = value;
  }

  public final BorderCode getBarBorder()
  {
    return this.barBorder;
  }

  public final void setNoAutoHyphenation( byte value )
  {
    this.noAutoHyphenation = Byte.valueOf( value );
  }

  public final Byte getNoAutoHyphenation()
  {
    return this.noAutoHyphenation;
  }

  /**
   * Null until setHeightAbs runs; afterwards it holds bits 0-14 of that argument, so at most
   * 32767.
   */
  public final Integer getFrameHeight()
  {
    return this.frameHeight;
  }

  /**
   * The next setHeightAbs call overwrites this value.
   */
  public final void setMinHeightFlag( byte value )
  {
    this.minHeightFlag = Byte.valueOf( value );
  }

  public final Byte getMinHeightFlag()
  {
    return this.minHeightFlag;
  }

  public final void setDropCap( DropCapInfo value )
  {
    this.dropCap = value;
  }

  public final DropCapInfo getDropCap()
  {
    return this.dropCap;
  }

  /**
   * Writes the field getShading returns, not shading2000.
   */
  public final void setShading80( ShadingDescriptor value )
  {
    this.shading = value;
  }

  public final ShadingDescriptor getShading()
  {
    return this.shading;
  }

  public final void setDyaFromText( int value )
  {
    this.verticalDistanceFromText = Integer.valueOf( value );
  }

  public final Integer getVerticalDistanceFromText()
  {
    return this.verticalDistanceFromText;
  }

  public final void setLocked( byte value )
  {
    this.locked = Byte.valueOf( value );
  }

  public final Byte getLocked()
  {
    return this.locked;
  }

  public final void setWidowControl( byte value )
  {
    this.widowControl = Byte.valueOf( value );
  }

  public final Byte getWidowControl()
  {
    return this.widowControl;
  }

  public final void setKinsoku( byte value )
  {
    this.kinsoku = Byte.valueOf( value );
  }

  public final Byte getKinsoku()
  {
    return this.kinsoku;
  }

  public final void setWordWrap( byte value )
  {
    this.wordWrap = Byte.valueOf( value );
  }

  public final Byte getWordWrap()
  {
    return this.wordWrap;
  }

  public final void setOverflowPunctuation( byte value )
  {
    this.overflowPunctuation = Byte.valueOf( value );
  }

  public final Byte getOverflowPunctuation()
  {
    return this.overflowPunctuation;
  }

  public final void setTopLinePunctuation( byte value )
  {
    this.topLinePunctuation = Byte.valueOf( value );
  }

  public final Byte getTopLinePunctuation()
  {
    return this.topLinePunctuation;
  }

  public final void setAutoSpaceDE( byte value )
  {
    this.autoSpaceDE = Byte.valueOf( value );
  }

  public final Byte getAutoSpaceDE()
  {
    return this.autoSpaceDE;
  }

  public final void setAutoSpaceDN( byte value )
  {
    this.autoSpaceDN = Byte.valueOf( value );
  }

  public final Byte getAutoSpaceDN()
  {
    return this.autoSpaceDN;
  }

  public final void setFontAlignment( int value )
  {
    this.fontAlignment = Integer.valueOf( value );
  }

  public final Integer getFontAlignment()
  {
    return this.fontAlignment;
  }

  public final void setTextAlignment( int value )
  {
    this.textAlignment = Integer.valueOf( value );
  }

  public final Integer getTextAlignment()
  {
    return this.textAlignment;
  }

  /**
   * Stored whole; the is-tests below read its low three bits.
   */
  public final void setTextFlow( short value )
  {
    this.textFlow = Short.valueOf( value );
  }

  public final Short getTextFlow()
  {
    return this.textFlow;
  }

  /**
   * Writes autoNumberingData, kept by reference until copy clones it.
   */
  public final void setAutoNumberData( byte[] value )
  {
    this.autoNumberingData = value;
  }

  public final byte[] getAutoNumberingData()
  {
    return this.autoNumberingData;
  }

  public final void setOutlineLevel( byte value )
  {
    this.outlineLevel = Byte.valueOf( value );
  }

  public final Byte getOutlineLevel()
  {
    return this.outlineLevel;
  }

  /**
   * Takes a boxed Byte, so null clears the value; setNumListApplied, setMirrorIndents and
   * setRevisionMarked behave the same way.
   */
  public final void setNumberingRevisionInsert( Byte value )
  {
    this.numberingRevisionInserted = value;
  }

  public final Byte getNumberingRevisionInserted()
  {
    return this.numberingRevisionInserted;
  }

  public final void setNumberingRevision( ListLevelData value )
  {
    this.numberingRevision = value;
  }

  public final ListLevelData getNumberingRevision()
  {
    return this.numberingRevision;
  }

  public final void setUsePageSettings( byte value )
  {
    this.usePageSettings = Byte.valueOf( value );
  }

  public final Byte getUsePageSettings()
  {
    return this.usePageSettings;
  }

  public final void setAdjustRight( byte value )
  {
    this.adjustRight = Byte.valueOf( value );
  }

  public final Byte getAdjustRight()
  {
    return this.adjustRight;
  }

  /**
   * tableDepth, innerTableCell and innerTableRowEnd sit beside inTable and tableRowEnd without
   * being derived from them.
   */
  public final void setTableDepth( int value )
  {
    this.tableDepth = Integer.valueOf( value );
  }

  public final Integer getTableDepth()
  {
    return this.tableDepth;
  }

  public final void setInnerTableCell( byte value )
  {
    this.innerTableCell = Byte.valueOf( value );
  }

  public final Byte getInnerTableCell()
  {
    return this.innerTableCell;
  }

  /**
   * Writes innerTableRowEnd, read back by getInnerTableRowEnd.
   */
  public final void setInnerTableTerminatingParagraph( byte value )
  {
    this.innerTableRowEnd = Byte.valueOf( value );
  }

  public final Byte getInnerTableRowEnd()
  {
    return this.innerTableRowEnd;
  }

  /**
   * Writes shading2000, read back by getShading2000; getShading returns the other shading field.
   */
  public final void setShading( ShadingDescriptor2000 value )
  {
    this.shading2000 = value;
  }

  public final ShadingDescriptor2000 getShading2000()
  {
    return this.shading2000;
  }

  public final void setDxcRight( int value )
  {
    this.rightIndentChars = Integer.valueOf( value );
  }

  public final Integer getRightIndentChars()
  {
    return this.rightIndentChars;
  }

  public final void setDxcLeft( int value )
  {
    this.leftIndentChars = Integer.valueOf( value );
  }

  public final Integer getLeftIndentChars()
  {
    return this.leftIndentChars;
  }

  public final void setDxcLeft1( int value )
  {
    this.firstLineIndentChars = Integer.valueOf( value );
  }

  public final Integer getFirstLineIndentChars()
  {
    return this.firstLineIndentChars;
  }

  /**
   * Writes autoSpaceBefore, read back by getAutoSpaceBefore; setDyaAfterAuto fills autoSpaceAfter
   * the same way.
   */
  public final void setDyaBeforeAuto( byte value )
  {
    this.autoSpaceBefore = Byte.valueOf( value );
  }

  public final Byte getAutoSpaceBefore()
  {
    return this.autoSpaceBefore;
  }

  public final void setDyaAfterAuto( byte value )
  {
    this.autoSpaceAfter = Byte.valueOf( value );
  }

  public final Byte getAutoSpaceAfter()
  {
    return this.autoSpaceAfter;
  }

  public final void setDxaRight( int value )
  {
    this.rightIndent = Integer.valueOf( value );
  }

  public final Integer getRightIndent()
  {
    return this.rightIndent;
  }

  public final void setDxaLeft( int value )
  {
    this.leftIndent = Integer.valueOf( value );
  }

  public final Integer getLeftIndent()
  {
    return this.leftIndent;
  }

  public final void setDxaLeft1( int value )
  {
    this.firstLineIndent = Integer.valueOf( value );
  }

  public final Integer getFirstLineIndent()
  {
    return this.firstLineIndent;
  }

  public final void setContextualSpacing( byte value )
  {
    this.contextualSpacing = Byte.valueOf( value );
  }

  public final Byte getContextualSpacing()
  {
    return this.contextualSpacing;
  }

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
   * The object is stored as given; copy later deep-copies it, while this setter does not.
   */
  public final void setPreviousProperties( CharacterPropertiesData value )
  {
    this.previousProperties = value;
  }

  public final CharacterPropertiesData getPreviousProperties()
  {
    return this.previousProperties;
  }

  public final void setNumListApplied( Byte value )
  {
    this.numberingListApplied = value;
  }

  public final Byte getNumListApplied()
  {
    return this.numberingListApplied;
  }

  public final void setMirrorIndents( Boolean value )
  {
    this.mirrorIndents = value;
  }

  public final Boolean getMirrorIndents()
  {
    return this.mirrorIndents;
  }

  /**
   * Writes keepNextFlag, read back by getFlagD.
   */
  public final void setFlagD( byte value )
  {
    this.keepNextFlag = Byte.valueOf( value );
  }

  public final Byte getFlagD()
  {
    return this.keepNextFlag;
  }

  public final void setFlagE( byte value )
  {
    this.flagE = Byte.valueOf( value );
  }

  public final Byte getFlagE()
  {
    return this.flagE;
  }

  public final void setFlagF( byte value )
  {
    this.flagF = Byte.valueOf( value );
  }

  public final Byte getFlagF()
  {
    return this.flagF;
  }

  public final void setFlagV( byte value )
  {
    this.flagV = Byte.valueOf( value );
  }

  public final Byte getFlagV()
  {
    return this.flagV;
  }

  public final void setFlagA( int value )
  {
    this.flagA = Integer.valueOf( value );
  }

  public final Integer getFlagA()
  {
    return this.flagA;
  }

  /** sprmPWHeightAbs: the frame height in bits 0-14, the minimum-height flag in bit 15. */
  public final void setHeightAbs( int value )
  {
    // Example: 0x8000 | 300 (33068) gives frameHeight 300 and minHeightFlag 1; plain 300 gives 300
    // and 0.
    this.frameHeight = Integer.valueOf( value & 0x7FFF );
    // The shift is arithmetic, but masking with 1 still picks bit 15; -1 gives frameHeight 32767
    // and flag 1.
    this.minHeightFlag = Byte.valueOf( (byte) ( ( value >> 15 ) & 1 ) );
  }

  /** Text flow bit 1: text runs backwards. */
  public final boolean isBackwardTextFlow()
  {
    // Example: textFlow 3 makes isVerticalTextFlow and isBackwardTextFlow true and isRotatedFont
    // false; a null textFlow makes all three false.
    return this.textFlow != null && ( this.textFlow.shortValue() & 2 ) != 0;
  }

  /** Text flow bit 0: text runs vertically. */
  public final boolean isVerticalTextFlow()
  {
    return this.textFlow != null && ( this.textFlow.shortValue() & 1 ) != 0;
  }

  /** Text flow bit 2: the font is rotated. */
  public final boolean isRotatedFont()
  {
    return this.textFlow != null && ( this.textFlow.shortValue() & 4 ) != 0;
  }

  /** The list the paragraph belongs to, or null when it is in none. */
  public final ListInfo getListData()
  {
    // Non-null after any setListIndex call, even one that passed null.
    return this.listData;
  }

  public final void setListIndex( Integer value )
  {
    if ( this.listData == null )
    {
      // Created on demand so a paragraph never given a list index keeps listData null.
      this.listData = new ListInfo();
    }
    // Only the index changes; levelData keeps its value, null for a newly made ListInfo.
    this.listData.setListIndex( value );
  }

  /** A copy whose arrays and nested properties can be changed without touching this one. */
  public CharacterPropertiesData copy()
  {
    try
    {
      // super.clone copies every field by value, so boxed values, borders, shading and other
      // objects start shared; the lines below replace the fields that must not be.
      CharacterPropertiesData copy = (CharacterPropertiesData) super.clone();
      if ( this.addedTabPositions != null ) copy.addedTabPositions = this.addedTabPositions.clone();
      if ( this.deletedTabPositions != null ) copy.deletedTabPositions = this.deletedTabPositions.clone();
      if ( this.addedTabDescriptors != null ) copy.addedTabDescriptors = this.addedTabDescriptors.clone();
      if ( this.autoNumberingData != null ) copy.autoNumberingData = this.autoNumberingData.clone();
      // Recursive, so every previous properties object down the chain is copied too.
      if ( this.previousProperties != null ) copy.previousProperties = this.previousProperties.copy();
      // The ListInfo is duplicated, but its levelData object stays shared, as ListInfo.copy shows.
      if ( this.listData != null ) copy.listData = this.listData.copy();
      return copy;
    }
    catch ( CloneNotSupportedException e )
    {
      // Cannot happen while the class implements Cloneable; turned into an unchecked exception so
      // callers need no catch.
      throw new IllegalStateException( e );
    }
  }

  /** The list a paragraph belongs to: the list index and the level data of its level. */
  public static final class ListInfo
  {
    /**
     * Null when the list index was unset or set to null.
     */
    private Integer listIndex;
    private ListLevelData levelData;

    public final Integer getListIndex()
    {
      return this.listIndex;
    }

    public final void setListIndex( Integer value )
    {
      this.listIndex = value;
    }

    public final ListLevelData getLevelData()
    {
      return this.levelData;
    }

    public final void setLevelData( ListLevelData value )
    {
      this.levelData = value;
    }

    /**
     * Package-private helper for the outer copy; levelData is shared, not duplicated.
     */
    final ListInfo copy()
    {
      ListInfo copy = new ListInfo();
      copy.listIndex = this.listIndex;
      copy.levelData = this.levelData;
      return copy;
    }
  }
}
