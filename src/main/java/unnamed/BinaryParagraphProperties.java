/*
 * Stores formatting values as nullable boxed fields, where null means a value was never set, and
 * exposes them through final getters and setters that subclasses cannot override. Three boolean
 * flags are not stored separately: isKeepLines, isKeepNext and isPageBreakBefore each test one bit
 * mask against the single short written by setSprmFlags. Two setters reach beyond their own field:
 * setLineSpacingBoxed writes two fields at once, and setHasTabsByte may raise the right indent
 * byte to 1. Because of that, call order matters: a later setRightIndentByte replaces whatever
 * setHasTabsByte put there.
 */
package unnamed;

import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.util.BitField;

/**
 * Declared abstract, so only a subclass can be instantiated, even though no abstract methods are
 * declared here; subclasses can also read and assign the protected border, shading, tab and raw
 * array fields directly, without going through the setters.
 */
public abstract class BinaryParagraphProperties
{
  /**
   * The masks 1, 2 and 4 are distinct single bits, so the three flags sit side by side in the low
   * bits of sprmFlags and can be on or off independently of one another. These static fields are
   * shared by every instance and are not final.
   */
  private static BitField keepLinesFlag = BitFields.forMask( 1 );
  private static BitField keepNextFlag = BitFields.forMask( 2 );
  private static BitField pageBreakBeforeFlag = BitFields.forMask( 4 );

  /**
   * Each Byte and Integer field starts as null and stays null until a setter writes it, so a null
   * result means no value was supplied rather than zero; callers that unbox a result must check
   * for null first or get a NullPointerException.
   */
  private Byte pageBreakAfterByte;
  private Byte tableDepthByte;
  private Byte leftIndentByte;
  private Byte rightIndentByte;
  private Byte firstLineIndentByte;
  private Byte spacingBeforeByte;
  private Byte spacingAfterByte;
  private Byte alignmentByte;
  private Byte outlineLevelByte;
  protected TabStopInfo tabStops;
  protected ListFormatInfo listFormat;
  protected StyleDescriptorInfo styleDescriptor;
  private Byte lineSpacingByte;
  private Integer lineSpacingValue;

  /**
   * Null until setSprmFlags is called; while it is null, all three flag queries report false
   * instead of failing.
   */
  private Short sprmFlags;

  protected BorderCode topBorder;
  protected ShadingDescriptor2000 shadingDescriptor2000;
  protected ShadingDescriptor shadingDescriptor;
  protected byte[] rawGrpprl;
  /**
   * These arrays are whatever the setters received, with no copy and no length check, so a caller
   * that later changes its array changes what the getters return, and nothing here keeps the
   * positions and justifications arrays the same length.
   */
  protected int[] tabPositions;
  private Byte widowControlByte;
  private Integer leftIndentValue;
  protected BorderCode leftBorder;
  protected byte[] rawAuxiliary;
  protected int[] tabJustifications;
  private Byte dropCapByte;
  private Integer rightIndentValue;
  protected BorderCode rightBorder;
  protected byte[] rawShadingData;
  private Byte autoSpaceByte;
  private Integer firstLineIndentValue;
  protected BorderCode bottomBorder;
  protected byte[] rawBorderData;
  private Byte suppressLineNumbersByte;
  private Integer spacingBeforeValue;
  protected BorderCode barBorder;
  private Byte contextualSpacingByte;
  private Integer spacingAfterValue;
  protected BorderCode boxBorder;
  private Byte styleIdByte;
  private Integer alignmentValue;
  private Byte kinsokuByte;
  private Integer outlineLevelValue;
  private Byte wordWrapByte;
  private Integer lineSpacingRule;
  private Byte overflowPunctByte;
  private Integer dropCapLines;
  private Byte topLineByte;
  private Integer dropCapStyle;
  private Byte autoHyphenByte;
  private Integer tabCount;
  private Byte ideographicByte;
  private Integer hangingIndentValue;
  private Byte snapToGridByte;
  private Integer firstIndentCharValue;
  private Byte fontAlignByte;
  private Integer leftIndentCharValue;
  private Byte frameByte;
  private Integer rightIndentCharValue;
  private Byte textDirectionByte;
  private Integer spacingBeforeAutoValue;
  private Byte nestingLevelByte;
  private Integer rightIndentAutoValue;
  private Byte sharedBorderByte;
  private Integer spacingAfterAutoValue;
  private Byte lineBreakByte;
  private Integer tabClearValue;
  private Byte cellAlignByte;
  private Integer tabAddValue;
  private Byte hasTabsByte;
  private Byte ruleByte;
  private Byte visibilityByte;

  /**
   * Always returns null, which matches the unset state of the Byte fields in this class.
   */
  public static Byte defaultStyle()
  {
    return null;
  }

  public final Byte getLeftIndentByte()
  {
    return this.spacingBeforeByte;
  }

  public final void setRightIndentByte( byte value )
  {
    // Byte.valueOf returns a cached object for every one of the 256 byte values, so no allocation
    // happens here; the primitive parameter means this setter can never clear the field back to
    // null.
    this.rightIndentByte = Byte.valueOf( value );
  }

  public final Byte getRightIndentByte()
  {
    return this.spacingAfterByte;
  }

  public final void setFirstLineIndentByte( byte value )
  {
    this.firstLineIndentByte = Byte.valueOf( value );
  }

  public final Byte getFirstLineIndentByte()
  {
    return this.alignmentByte;
  }

  public final void setSpacingBeforeByte( byte value )
  {
    this.spacingBeforeByte = Byte.valueOf( value );
  }

  public final Byte getSpacingBeforeByte()
  {
    return this.outlineLevelByte;
  }

  public final void setSpacingAfterByte( byte value )
  {
    this.spacingAfterByte = Byte.valueOf( value );
  }

  public final void setAlignmentByte( byte value )
  {
    this.alignmentByte = Byte.valueOf( value );
  }

  public final void setOutlineLevelByte( byte value )
  {
    this.outlineLevelByte = Byte.valueOf( value );
  }

  public final TabStopInfo getListFormat()
  {
    return this.tabStops;
  }

  public final ListFormatInfo getStyleDescriptor()
  {
    return this.listFormat;
  }

  public final StyleDescriptorInfo getTabStops()
  {
    return this.styleDescriptor;
  }

  public final Byte getLineSpacingByte()
  {
    return this.lineSpacingByte;
  }

  /**
   * Reflects whichever of setLineSpacingValue or setLineSpacingBoxed ran last, since both write
   * this field.
   */
  public final Integer getLineSpacingValue()
  {
    return this.lineSpacingValue;
  }

  public final BorderCode getTopBorder()
  {
    return this.topBorder;
  }

  public final ShadingDescriptor2000 getShadingDescriptor2000()
  {
    return this.shadingDescriptor2000;
  }

  public final ShadingDescriptor getShadingDescriptor()
  {
    return this.shadingDescriptor;
  }

  public final void setLineSpacingByte( byte value )
  {
    this.lineSpacingByte = Byte.valueOf( value );
  }

  /**
   * Integer.valueOf caches only -128 to 127, so two stored values outside that range can be equal
   * without being the same object; compare results with equals, not ==.
   */
  public final void setLineSpacingValue( int value )
  {
    this.lineSpacingValue = Integer.valueOf( value );
  }

  public final void setListFormat( TabStopInfo value )
  {
    this.tabStops = value;
  }

  public final void setStyleDescriptor( ListFormatInfo value )
  {
    this.listFormat = value;
  }

  public final void setTabStops( StyleDescriptorInfo value )
  {
    this.styleDescriptor = value;
  }

  /**
   * Takes a boxed Byte, so passing null clears the field; getIndentFlagByte reads the stored value
   * back.
   */
  public final void setAutoSpaceFlagByte( Byte value )
  {
    this.leftIndentByte = value;
  }

  // Also overwrites the line spacing value.
  public final void setLineSpacingBoxed( Integer value )
  {
    // Both fields receive the same reference, so null clears both, and a later setLineSpacingValue
    // call changes only the second one. Example: setLineSpacingBoxed(240) followed by
    // setLineSpacingValue(360) leaves getLineSpacingValue at 360 and getLeftIndentValueRaw at 240.
    this.leftIndentValue = value;
    this.lineSpacingValue = value;
  }

  public final void setTopBorder( BorderCode value )
  {
    this.topBorder = value;
  }

  public final void setShadingDescriptor2000( ShadingDescriptor2000 value )
  {
    this.shadingDescriptor2000 = value;
  }

  public final void setShadingDescriptor( ShadingDescriptor value )
  {
    this.shadingDescriptor = value;
  }

  /**
   * Replaces the whole short, so all three flags change together and the caller must pass the full
   * combined value to change just one. Example: passing 5 (binary 101) has bits 1 and 4 set and
   * bit 2 clear.
   */
  public final void setSprmFlags( short value )
  {
    this.sprmFlags = Short.valueOf( value );
  }

  /**
   * Stores the caller's array itself, so getShadingData hands back that same array and a change
   * made through either reference is seen by both.
   */
  public final void setShadingData( byte[] value )
  {
    this.rawShadingData = value;
  }

  public final void setTabPositions( int[] value )
  {
    this.tabPositions = value;
  }

  /**
   * BitField.isSet is true when any bit of its mask is set in the value; the mask given to forMask
   * here is the single bit 1, so this reports exactly that bit.
   */
  public final boolean isKeepLines()
  {
    // The null check guards the unboxing in shortValue, which would throw a NullPointerException
    // before setSprmFlags has been called.
    if ( this.sprmFlags != null )
      return keepLinesFlag.isSet( this.sprmFlags.shortValue() );

    return false;
  }

  public final byte[] getShadingData()
  {
    return this.rawShadingData;
  }

  public final int[] getTabPositions()
  {
    return this.tabPositions;
  }

  public final Byte getWidowControlByte()
  {
    return this.widowControlByte;
  }

  public final Integer getLeftIndentValue()
  {
    return this.rightIndentValue;
  }

  public final BorderCode getLeftBorder()
  {
    return this.leftBorder;
  }

  public final void setWidowControlByte( byte value )
  {
    this.widowControlByte = Byte.valueOf( value );
  }

  /**
   * getRightIndentValue returns this field; the int is kept as given, with no range check.
   */
  public final void setRightIndentValue( int value )
  {
    this.rightIndentValue = Integer.valueOf( value );
  }

  public final void setLeftBorder( BorderCode value )
  {
    this.leftBorder = value;
  }

  public final void setBorderData( byte[] value )
  {
    this.rawBorderData = value;
  }

  public final void setTabJustifications( int[] value )
  {
    this.tabJustifications = value;
  }

  /**
   * Same null-safe pattern as isKeepLines, with the bit 2 mask; for example, sprmFlags 6 (binary
   * 110) makes this true.
   */
  public final boolean isKeepNext()
  {
    if ( this.sprmFlags != null )
      return keepNextFlag.isSet( this.sprmFlags.shortValue() );

    return false;
  }

  public final byte[] getBorderData()
  {
    return this.rawBorderData;
  }

  public final int[] getTabJustifications()
  {
    return this.tabJustifications;
  }

  public final Byte getDropCapByte()
  {
    return this.dropCapByte;
  }

  public final Integer getRightIndentValue()
  {
    return this.rightIndentValue;
  }

  public final BorderCode getRightBorder()
  {
    return this.rightBorder;
  }

  public final void setDropCapByte( byte value )
  {
    this.dropCapByte = Byte.valueOf( value );
  }

  public final void setFirstLineIndentValue( int value )
  {
    this.firstLineIndentValue = Integer.valueOf( value );
  }

  public final void setRightBorder( BorderCode value )
  {
    this.rightBorder = value;
  }

  /**
   * Tests the bit 4 mask; with sprmFlags 3 (binary 011) it returns false even though the other two
   * bits are set.
   */
  public final boolean isPageBreakBefore()
  {
    if ( this.sprmFlags != null )
      return pageBreakBeforeFlag.isSet( this.sprmFlags.shortValue() );

    return false;
  }

  public final Byte getAutoSpaceByte()
  {
    return this.autoSpaceByte;
  }

  public final Integer getBottomBorderValue()
  {
    return this.spacingBeforeValue;
  }

  public final BorderCode getBottomBorder()
  {
    return this.bottomBorder;
  }

  public final void setAutoSpaceByte( byte value )
  {
    this.autoSpaceByte = Byte.valueOf( value );
  }

  public final void setSpacingBeforeValue( int value )
  {
    this.spacingBeforeValue = Integer.valueOf( value );
  }

  public final void setBottomBorder( BorderCode value )
  {
    this.bottomBorder = value;
  }

  public final Byte getSuppressLineNumbersByte()
  {
    return this.styleIdByte;
  }

  public final Integer getSpacingAfterValue()
  {
    return this.spacingAfterValue;
  }

  public final BorderCode getBarBorder()
  {
    return this.barBorder;
  }

  public final void setSuppressLineNumbersByte( byte value )
  {
    this.suppressLineNumbersByte = Byte.valueOf( value );
  }

  public final void setSpacingAfterValue( int value )
  {
    this.spacingAfterValue = Integer.valueOf( value );
  }

  public final void setBarBorder( BorderCode value )
  {
    this.barBorder = value;
  }

  public final Byte getContextualSpacingByte()
  {
    return this.kinsokuByte;
  }

  public final Integer getBoxBorderValue()
  {
    return this.outlineLevelValue;
  }

  public final void setContextualSpacingByte( byte value )
  {
    this.contextualSpacingByte = Byte.valueOf( value );
  }

  public final void setOutlineLevelValue( int value )
  {
    this.outlineLevelValue = Integer.valueOf( value );
  }

  public final void setBoxBorder( BorderCode value )
  {
    this.boxBorder = value;
  }

  public final Byte getStyleIdByte()
  {
    return this.wordWrapByte;
  }

  public final Integer getAlignmentValue()
  {
    return this.lineSpacingRule;
  }

  public final void setStyleIdByte( byte value )
  {
    this.styleIdByte = Byte.valueOf( value );
  }

  public final void setLineSpacingRule( int value )
  {
    this.lineSpacingRule = Integer.valueOf( value );
  }

  public final Byte getKinsokuByte()
  {
    return this.overflowPunctByte;
  }

  public final Integer getOutlineLevelValue()
  {
    return this.alignmentValue;
  }

  public final void setKinsokuByte( byte value )
  {
    this.kinsokuByte = Byte.valueOf( value );
  }

  public final void setLineSpacingValueRaw( int value )
  {
    this.alignmentValue = Integer.valueOf( value );
  }

  public final Byte getWordWrapByte()
  {
    return this.topLineByte;
  }

  public final Integer getHangingIndentValue()
  {
    return this.hangingIndentValue;
  }

  public final void setWordWrapByte( byte value )
  {
    this.wordWrapByte = Byte.valueOf( value );
  }

  /**
   * Stores the int unchanged, negative values included, and getHangingIndentValue returns that
   * same boxed value.
   */
  public final void setHangingIndentValue( int value )
  {
    this.hangingIndentValue = Integer.valueOf( value );
  }

  public final Byte getOverflowPunctByte()
  {
    return this.autoHyphenByte;
  }

  public final Integer getDropCapLines()
  {
    return this.firstIndentCharValue;
  }

  public final void setOverflowPunctByte( byte value )
  {
    this.overflowPunctByte = Byte.valueOf( value );
  }

  public final void setDropCapLines( int value )
  {
    this.firstIndentCharValue = Integer.valueOf( value );
  }

  public final Byte getTopLineByte()
  {
    return this.ideographicByte;
  }

  public final Integer getDropCapStyle()
  {
    return this.leftIndentCharValue;
  }

  public final void setTopLineByte( byte value )
  {
    this.topLineByte = Byte.valueOf( value );
  }

  public final void setDropCapStyle( int value )
  {
    this.leftIndentCharValue = Integer.valueOf( value );
  }

  public final Byte getAutoHyphenByte()
  {
    return this.frameByte;
  }

  public final Integer getTabCount()
  {
    return this.rightIndentCharValue;
  }

  public final void setAutoHyphenByte( byte value )
  {
    this.autoHyphenByte = Byte.valueOf( value );
  }

  public final void setTabCount( int value )
  {
    this.rightIndentCharValue = Integer.valueOf( value );
  }

  public final Byte getIdeographicByte()
  {
    return this.textDirectionByte;
  }

  public final Integer getFirstIndentCharValue()
  {
    return this.spacingBeforeAutoValue;
  }

  public final void setIdeographicByte( byte value )
  {
    this.ideographicByte = Byte.valueOf( value );
  }

  public final void setFirstIndentCharValue( int value )
  {
    this.spacingBeforeAutoValue = Integer.valueOf( value );
  }

  public final Byte getSnapToGridByte()
  {
    return this.nestingLevelByte;
  }

  public final Integer getLeftIndentCharValue()
  {
    return this.rightIndentAutoValue;
  }

  public final void setSnapToGridByte( byte value )
  {
    this.snapToGridByte = Byte.valueOf( value );
  }

  public final void setLeftIndentCharValue( int value )
  {
    this.rightIndentAutoValue = Integer.valueOf( value );
  }

  public final Byte getFontAlignByte()
  {
    return this.sharedBorderByte;
  }

  public final Integer getRightIndentCharValue()
  {
    return this.spacingAfterAutoValue;
  }

  public final void setFontAlignByte( byte value )
  {
    this.fontAlignByte = Byte.valueOf( value );
  }

  public final void setRightIndentCharRaw( int value )
  {
    this.spacingAfterAutoValue = Integer.valueOf( value );
  }

  public final Byte getFrameByte()
  {
    return this.lineBreakByte;
  }

  public final Integer getSpacingBeforeAutoValue()
  {
    return this.tabClearValue;
  }

  public final void setFrameByte( byte value )
  {
    this.frameByte = Byte.valueOf( value );
  }

  public final void setSpacingBeforeAutoRaw( int value )
  {
    this.tabClearValue = Integer.valueOf( value );
  }

  public final Byte getTextDirectionByte()
  {
    return this.cellAlignByte;
  }

  public final Integer getRightIndentAutoValue()
  {
    return this.tabAddValue;
  }

  public final void setTextDirectionByte( byte value )
  {
    this.textDirectionByte = Byte.valueOf( value );
  }

  public final void setRightIndentAutoRaw( int value )
  {
    this.tabAddValue = Integer.valueOf( value );
  }

  public final Byte getNestingLevelByte()
  {
    return this.hasTabsByte;
  }

  public final Integer getLeftIndentValueRaw()
  {
    return this.leftIndentValue;
  }

  public final void setNestingLevelByte( byte value )
  {
    this.nestingLevelByte = Byte.valueOf( value );
  }

  public final void setTabClearValue( int value )
  {
    this.dropCapLines = Integer.valueOf( value );
  }

  public final Byte getSharedBorderByte()
  {
    return this.ruleByte;
  }

  public final void setSharedBorderByte( byte value )
  {
    this.sharedBorderByte = Byte.valueOf( value );
  }

  public final void setSpacingAfterAutoRaw( int value )
  {
    this.dropCapStyle = Integer.valueOf( value );
  }

  public final Byte getLineBreakByte()
  {
    return this.visibilityByte;
  }

  public final void setLineBreakByte( byte value )
  {
    this.lineBreakByte = Byte.valueOf( value );
  }

  public final void setTabAddValue( int value )
  {
    this.tabCount = Integer.valueOf( value );
  }

  public final Byte getCellAlignByte()
  {
    return this.pageBreakAfterByte;
  }

  public final void setCellAlignByte( byte value )
  {
    this.cellAlignByte = Byte.valueOf( value );
  }

  // A positive value switches the right indent flag on when it is unset or zero.
  public final void setHasTabsByte( byte value )
  {
    // hasTabsByte is stored first and on every call, whatever the check below decides.
    this.hasTabsByte = Byte.valueOf( value );
    // Java bytes are signed, so record values 128 to 255 arrive as -128 to -1 and do not count as
    // positive. Example: value 2 with rightIndentByte null or 0 sets it to 1; value 2 with
    // rightIndentByte 5 leaves 5; value 0 or -1 leaves it as it was. The null test runs first, so
    // byteValue is never called on null.
    if ( ( value > 0 ) && ( ( this.rightIndentByte == null ) || ( this.rightIndentByte.byteValue() == 0 ) ) )
      this.rightIndentByte = Byte.valueOf( (byte) 1 );
  }

  public final Byte getRuleByte()
  {
    return this.tableDepthByte;
  }

  public final void setRuleByte( byte value )
  {
    this.ruleByte = Byte.valueOf( value );
  }

  /**
   * Returns the byte stored by setAutoSpaceFlagByte, or null if that setter has not run or was
   * given null.
   */
  public final Byte getIndentFlagByte()
  {
    return this.leftIndentByte;
  }

  public final void setVisibilityByte( byte value )
  {
    this.visibilityByte = Byte.valueOf( value );
  }

  public final Byte getPageBreakAfterByte()
  {
    return this.rightIndentByte;
  }

  public final void setPageBreakAfterByte( byte value )
  {
    this.pageBreakAfterByte = Byte.valueOf( value );
  }

  public final Byte getTableDepthByte()
  {
    return this.firstLineIndentByte;
  }

  public final void setTableDepthByte( byte value )
  {
    this.tableDepthByte = Byte.valueOf( value );
  }
}
