/*
 * Keeps table and paragraph layout values as nullable boxed fields with final getters and setters,
 * where each getter returns the field its setter writes. Null stands for a value that was never
 * supplied, except autoFitFlag, which starts as TRUE. Apart from boxing the primitive in
 * setLeftIndentFlag, no setter validates, converts or copies its argument, and each method touches
 * only one field, so the calls can be made in any order.
 */
package unnamed;

import org.apache.poi.hwpf.usermodel.BorderCode;

/**
 * Abstract with no abstract methods, so it is only usable through a subclass, which can also read
 * and assign the protected border, shading and tab fields directly.
 */
public abstract class TableProperties2
{
  /**
   * setLeftIndentFlag takes a primitive byte, so this field cannot be cleared back to null through
   * its setter once set; every other setter here takes a boxed or reference value, and passing
   * null clears its field.
   */
  private Byte leftIndentFlag;
  private Integer leftIndentRawValue;

  private Boolean keepTogetherFlag;
  private Byte rightIndentFlag;
  private Integer rightIndentRawValue;
  private Byte firstLineIndentFlag;
  private Integer firstLineIndentRawValue;
  private Byte spacingBeforeFlag;
  private Integer spacingBeforeRawValue;
  private Byte spacingAfterFlag;
  private Integer spacingAfterRawValue;
  private Byte lineSpacingFlag;
  private Integer lineSpacingRawValue;
  private Byte lineSpacingRuleByte;
  private Integer alignmentFlag;
  private Byte outlineLevelByte;
  private Integer outlineLevelRawValue;
  /**
   * These references are stored exactly as passed, so one BorderCode object may be shared with the
   * caller, or with several fields if the same instance goes to more than one setter.
   */
  protected BorderCode topBorderRef;
  protected BorderCode leftBorderRef;
  protected BorderCode bottomBorderRef;
  protected BorderCode barBorderRef;
  protected byte[] shadingRawData;
  protected int[] tabRawPositions;
  /**
   * The Boolean fields have three states: null when unset, otherwise TRUE or FALSE. Writing if
   * (getWidowFlag()) unboxes the result and throws a NullPointerException while the field is still
   * null, so compare with Boolean.TRUE or check for null first.
   */
  private Boolean widowFlag;
  private Boolean justifiedFlag;
  private Boolean kerningFlag;
  /**
   * The only field with a non-null start value; it stays TRUE on a fresh instance until
   * setAutoFitFlag replaces it with FALSE or null.
   */
  private Boolean autoFitFlag = Boolean.TRUE;
  private Boolean suppressAutoHyphenFlag;
  private Boolean bidiFlag;
  /**
   * The Integer fields hold values exactly as given, with no unit conversion or range check; null
   * means unset, and any int, negatives included, is kept as is.
   */
  private Integer tableWidthRaw;
  private Integer tableIndentRaw;
  private Integer cellSpacingRaw;
  private Integer cellMarginLeftRaw;
  private Integer cellMarginRightRaw;
  private Integer cellMarginTopRaw;
  private Integer cellMarginBottomRaw;
  private Integer rowHeightRaw;
  private Integer columnCountRaw;
  private Integer rowIndexRaw;
  private Integer cellIndexRaw;
  private Integer gridSpanRaw;
  private Integer vertMergeRaw;
  private Integer horizMergeRaw;
  private Integer shadingColorRaw;
  private Integer borderWidthRaw;

  public final Boolean getKeepTogetherFlag()
  {
    return this.keepTogetherFlag;
  }

  public final Byte getLeftIndentFlag()
  {
    return this.leftIndentFlag;
  }

  public final Integer getLeftIndentRawValue()
  {
    return this.leftIndentRawValue;
  }

  public final BorderCode getLeftBorderRef()
  {
    return this.leftBorderRef;
  }

  /**
   * Byte.valueOf returns a cached object for each of the 256 byte values, so boxing here never
   * allocates.
   */
  public final void setLeftIndentFlag( byte value )
  {
    this.leftIndentFlag = Byte.valueOf( value );
  }

  public final void setKeepTogetherFlag( Boolean value )
  {
    this.keepTogetherFlag = value;
  }

  public final void setRightIndentFlag( Byte value )
  {
    this.rightIndentFlag = value;
  }

  public final void setLeftIndentRawValue( Integer value )
  {
    this.leftIndentRawValue = value;
  }

  public final void setLeftBorderRef( BorderCode value )
  {
    this.leftBorderRef = value;
  }

  /**
   * Stores the caller's array itself, so later writes to that array show through
   * getShadingRawData; passing null clears the field.
   */
  public final void setShadingRawData( byte[] value )
  {
    this.shadingRawData = value;
  }

  public final byte[] getShadingRawData()
  {
    return this.shadingRawData;
  }

  public final Boolean getSuppressAutoHyphenFlag()
  {
    return this.suppressAutoHyphenFlag;
  }

  public final Byte getRightIndentFlag()
  {
    return this.rightIndentFlag;
  }

  public final Integer getRightIndentRawValue()
  {
    return this.rightIndentRawValue;
  }

  public final BorderCode getTopBorderRef()
  {
    return this.topBorderRef;
  }

  public final void setSuppressAutoHyphenFlag( Boolean value )
  {
    this.suppressAutoHyphenFlag = value;
  }

  public final void setFirstLineIndentFlag( Byte value )
  {
    this.firstLineIndentFlag = value;
  }

  public final void setRightIndentRawValue( Integer value )
  {
    this.rightIndentRawValue = value;
  }

  public final void setTopBorderRef( BorderCode value )
  {
    this.topBorderRef = value;
  }

  public final Boolean getWidowFlag()
  {
    return this.widowFlag;
  }

  public final Byte getFirstLineIndentFlag()
  {
    return this.firstLineIndentFlag;
  }

  public final Integer getFirstLineIndentRawValue()
  {
    return this.firstLineIndentRawValue;
  }

  public final BorderCode getBottomBorderRef()
  {
    return this.bottomBorderRef;
  }

  public final void setWidowFlag( Boolean value )
  {
    this.widowFlag = value;
  }

  public final void setSpacingBeforeFlag( Byte value )
  {
    this.spacingBeforeFlag = value;
  }

  public final void setFirstLineIndentRawValue( Integer value )
  {
    this.firstLineIndentRawValue = value;
  }

  public final void setBottomBorderRef( BorderCode value )
  {
    this.bottomBorderRef = value;
  }

  public final Boolean getBidiFlag()
  {
    return this.bidiFlag;
  }

  public final Byte getSpacingBeforeFlag()
  {
    return this.spacingBeforeFlag;
  }

  public final Integer getSpacingBeforeRawValue()
  {
    return this.spacingBeforeRawValue;
  }

  public final BorderCode getBarBorderRef()
  {
    return this.barBorderRef;
  }

  public final void setBidiFlag( Boolean value )
  {
    this.bidiFlag = value;
  }

  public final void setSpacingAfterFlag( Byte value )
  {
    this.spacingAfterFlag = value;
  }

  public final void setSpacingBeforeRawValue( Integer value )
  {
    this.spacingBeforeRawValue = value;
  }

  public final void setBarBorderRef( BorderCode value )
  {
    this.barBorderRef = value;
  }

  public final Boolean getJustifiedFlag()
  {
    return this.justifiedFlag;
  }

  public final Byte getSpacingAfterFlag()
  {
    return this.spacingAfterFlag;
  }

  public final Integer getSpacingAfterRawValue()
  {
    return this.spacingAfterRawValue;
  }

  public final void setJustifiedFlag( Boolean value )
  {
    this.justifiedFlag = value;
  }

  public final void setLineSpacingFlag( Byte value )
  {
    this.lineSpacingFlag = value;
  }

  public final void setSpacingAfterRawValue( Integer value )
  {
    this.spacingAfterRawValue = value;
  }

  public final Boolean getKerningFlag()
  {
    return this.kerningFlag;
  }

  public final Byte getLineSpacingFlag()
  {
    return this.lineSpacingFlag;
  }

  public final Integer getLineSpacingRawValue()
  {
    return this.lineSpacingRawValue;
  }

  public final void setKerningFlag( Boolean value )
  {
    this.kerningFlag = value;
  }

  public final void setLineSpacingRuleByte( Byte value )
  {
    this.lineSpacingRuleByte = value;
  }

  public final void setLineSpacingRawValue( Integer value )
  {
    this.lineSpacingRawValue = value;
  }

  /**
   * Returns TRUE until setAutoFitFlag is called, unlike the other Boolean getters, which start at
   * null.
   */
  public final Boolean getAutoFitFlag()
  {
    return this.autoFitFlag;
  }

  public final Byte getLineSpacingRuleByte()
  {
    return this.lineSpacingRuleByte;
  }

  /**
   * Unlike the other flag fields, which are Byte or Boolean, this one is an Integer, so it can
   * hold values outside the byte range; it starts as null.
   */
  public final Integer getAlignmentFlag()
  {
    return this.alignmentFlag;
  }

  public final void setAutoFitFlag( Boolean value )
  {
    this.autoFitFlag = value;
  }

  public final void setOutlineLevelByte( Byte value )
  {
    this.outlineLevelByte = value;
  }

  public final void setAlignmentFlag( Integer value )
  {
    this.alignmentFlag = value;
  }

  public final Byte getOutlineLevelByte()
  {
    return this.outlineLevelByte;
  }

  public final Integer getOutlineLevelRawValue()
  {
    return this.outlineLevelRawValue;
  }

  public final void setOutlineLevelRawValue( Integer value )
  {
    this.outlineLevelRawValue = value;
  }

  public final Integer getTableWidthRaw()
  {
    return this.tableWidthRaw;
  }

  public final void setTableWidthRaw( Integer value )
  {
    this.tableWidthRaw = value;
  }

  public final Integer getTableIndentRaw()
  {
    return this.tableIndentRaw;
  }

  public final void setTableIndentRaw( Integer value )
  {
    this.tableIndentRaw = value;
  }

  public final Integer getCellSpacingRaw()
  {
    return this.cellSpacingRaw;
  }

  public final void setCellSpacingRaw( Integer value )
  {
    this.cellSpacingRaw = value;
  }

  public final Integer getCellMarginLeftRaw()
  {
    return this.cellMarginLeftRaw;
  }

  public final void setCellMarginLeftRaw( Integer value )
  {
    this.cellMarginLeftRaw = value;
  }

  public final Integer getCellMarginRightRaw()
  {
    return this.cellMarginRightRaw;
  }

  public final void setCellMarginRightRaw( Integer value )
  {
    this.cellMarginRightRaw = value;
  }

  public final Integer getCellMarginTopRaw()
  {
    return this.cellMarginTopRaw;
  }

  public final void setCellMarginTopRaw( Integer value )
  {
    this.cellMarginTopRaw = value;
  }

  public final Integer getCellMarginBottomRaw()
  {
    return this.cellMarginBottomRaw;
  }

  public final void setCellMarginBottomRaw( Integer value )
  {
    this.cellMarginBottomRaw = value;
  }

  public final Integer getRowHeightRaw()
  {
    return this.rowHeightRaw;
  }

  public final void setRowHeightRaw( Integer value )
  {
    this.rowHeightRaw = value;
  }

  public final Integer getColumnCountRaw()
  {
    return this.columnCountRaw;
  }

  /**
   * Nothing ties this count to the row, cell or grid span values; each is stored on its own, with
   * no consistency check.
   */
  public final void setColumnCountRaw( Integer value )
  {
    this.columnCountRaw = value;
  }

  public final Integer getRowIndexRaw()
  {
    return this.rowIndexRaw;
  }

  public final void setRowIndexRaw( Integer value )
  {
    this.rowIndexRaw = value;
  }

  public final Integer getCellIndexRaw()
  {
    return this.cellIndexRaw;
  }

  public final void setCellIndexRaw( Integer value )
  {
    this.cellIndexRaw = value;
  }

  public final Integer getGridSpanRaw()
  {
    return this.gridSpanRaw;
  }

  public final void setGridSpanRaw( Integer value )
  {
    this.gridSpanRaw = value;
  }

  public final Integer getVertMergeRaw()
  {
    return this.vertMergeRaw;
  }

  /**
   * The vertical and horizontal merge values are independent fields, and nothing here stops both
   * from being set at once.
   */
  public final void setVertMergeRaw( Integer value )
  {
    this.vertMergeRaw = value;
  }

  public final Integer getHorizMergeRaw()
  {
    return this.horizMergeRaw;
  }

  public final void setHorizMergeRaw( Integer value )
  {
    this.horizMergeRaw = value;
  }

  public final Integer getShadingColorRaw()
  {
    return this.shadingColorRaw;
  }

  public final void setShadingColorRaw( Integer value )
  {
    this.shadingColorRaw = value;
  }

  public final Integer getBorderWidthRaw()
  {
    return this.borderWidthRaw;
  }

  public final void setBorderWidthRaw( Integer value )
  {
    this.borderWidthRaw = value;
  }
}
