/*
 * Holds one table row's properties as individual fields that table sprms set one at a time. Scalar
 * fields use wrapper types so that null means no sprm has set them. Per-cell data sits in arrays
 * that share one cell index. Border colours and cell spacing records sit in lists, and the default
 * cell margins are worked out from the spacing list when asked for. copy() makes a copy whose
 * arrays and lists are separate from this object's, while the objects they hold are mostly shared.
 */
package org.apache.poi.hwpf.usermodel;

import java.util.ArrayList;

import unnamed.CtWidth;
import unnamed.RevisionInfo;

/**
 * The table row properties (TAP) of a Word binary document, as the table sprm reader fills them
 * and the writer reads them back. Scalar properties are boxed and null while unset. The cells are
 * described by parallel arrays: widths, descriptors and shadings.
 */
public class TableProperties implements Cloneable
{
  /** The last sprmTSetDxaLeft-style cell range (op 33): first cell, new cell count and width. */
  public int field_33_1_first_cell_index;
  /**
   * These plain ints start at 0, so a field that was never set cannot be told apart from one set
   * to zero.
   */
  public int field_33_2_new_cell_count;
  public int field_33_3_cell_width;

  /**
   * Unboxing the result of a getter while its property is unset throws NullPointerException, so
   * callers check for null first.
   */
  private Integer justification;
  private Integer leftIndent;
  private Integer gapHalf;
  private Boolean cantSplit;
  private Boolean tableHeader;
  private BorderCode topBorder;
  private BorderCode leftBorder;
  private BorderCode bottomBorder;
  private BorderCode rightBorder;
  private BorderCode insideHorizontalBorder;
  private BorderCode insideVerticalBorder;
  private Integer rowHeight;
  /**
   * Only the int constructor sizes the cell arrays from this count; setCellCount leaves the arrays
   * as they are, so a caller who changes the count also sets arrays of matching length.
   */
  private Short cellCount;
  private Short leftBoundary;
  private short[] cellWidths;
  private TableCellDescriptor[] cellDescriptors;
  /**
   * Holds the older two-byte shading entries, apart from cellShading; setting one array does not
   * update the other.
   */
  private ShadingDescriptor[] cellShading80;
  private Integer tableLook;
  private Boolean rightToLeft;
  private Byte positionCode;
  private Integer absoluteX;
  private Integer absoluteY;
  private Integer distanceFromTextLeft;
  private Integer distanceFromTextTop;
  private BorderCode2000 topBorder2000;
  private BorderCode2000 leftBorder2000;
  private BorderCode2000 bottomBorder2000;
  private BorderCode2000 rightBorder2000;
  private BorderCode2000 insideHorizontalBorder2000;
  private BorderCode2000 insideVerticalBorder2000;
  private CtWidth tableWidth;
  private Integer autoFit;
  private ShadingDescriptor2000[] cellShading;
  private Integer distanceFromTextRight;
  private Integer distanceFromTextBottom;
  private RevisionInfo revisionMark;
  private Boolean revisionMarked;
  private TableProperties previousProperties;
  /**
   * The lists start empty rather than null, so their getters return null only after a setter was
   * given null.
   */
  private ArrayList<ColorRef> topBorderColors = new ArrayList<ColorRef>();
  private ArrayList<ColorRef> leftBorderColors = new ArrayList<ColorRef>();
  private ArrayList<ColorRef> bottomBorderColors = new ArrayList<ColorRef>();
  private ArrayList<ColorRef> rightBorderColors = new ArrayList<ColorRef>();
  /**
   * Order matters here: cellMargin searches from the end, so a record added later overrides an
   * earlier one that covers the same side.
   */
  private ArrayList<CellSpacing> cellSpacings = new ArrayList<CellSpacing>();

  public TableProperties()
  {
  }

  /** Properties for a row of cellCount cells, with fresh cell descriptors. */
  public TableProperties( int cellCount )
  {
    // The cast keeps only the low 16 bits, so 40000 is stored as -25536 while the arrays below get
    // 40000 slots; a negative count makes the array creation on the next line throw
    // NegativeArraySizeException.
    this.cellCount = Short.valueOf( (short) cellCount );
    this.cellWidths = new short[cellCount];
    this.cellDescriptors = new TableCellDescriptor[cellCount];
    // Each cell gets its own descriptor so that flags and borders set on one cell do not show up
    // in another; the widths start at 0.
    for ( int i = 0; i < cellCount; i++ )
    {
      this.cellDescriptors[i] = new TableCellDescriptor();
    }
    // The entries stay null until shading is set, and cellShading80 stays null altogether.
    this.cellShading = new ShadingDescriptor2000[cellCount];
  }

  /** sprmTJc (op 0) */
  public final void setJustification( Integer value )
  {
    this.justification = value;
  }

  public final Integer getJustification()
  {
    return this.justification;
  }

  /** sprmTDxaLeft (op 1) */
  public final void setLeftIndent( Integer value )
  {
    this.leftIndent = value;
  }

  public final Integer getLeftIndent()
  {
    return this.leftIndent;
  }

  /** sprmTDxaGapHalf (op 2): half the space between cells */
  public final void setGapHalf( Integer value )
  {
    this.gapHalf = value;
  }

  public final Integer getGapHalf()
  {
    return this.gapHalf;
  }

  /** sprmTFCantSplit (op 3) */
  public final void setCantSplit( Boolean value )
  {
    this.cantSplit = value;
  }

  public final Boolean getCantSplit()
  {
    return this.cantSplit;
  }

  /** sprmTTableHeader (op 4): the row repeats as header */
  public final void setTableHeader( Boolean value )
  {
    this.tableHeader = value;
  }

  public final Boolean getTableHeader()
  {
    return this.tableHeader;
  }

  /** sprmTTableBorders80 (op 5) */
  public final void setTopBorder( BorderCode value )
  {
    // The older BorderCode fields and the BorderCode2000 fields further down are stored
    // separately, and setting one kind leaves the other unchanged.
    this.topBorder = value;
  }

  public final BorderCode getTopBorder()
  {
    return this.topBorder;
  }

  public final void setLeftBorder( BorderCode value )
  {
    this.leftBorder = value;
  }

  public final BorderCode getLeftBorder()
  {
    return this.leftBorder;
  }

  public final void setBottomBorder( BorderCode value )
  {
    this.bottomBorder = value;
  }

  public final BorderCode getBottomBorder()
  {
    return this.bottomBorder;
  }

  public final void setRightBorder( BorderCode value )
  {
    this.rightBorder = value;
  }

  public final BorderCode getRightBorder()
  {
    return this.rightBorder;
  }

  public final void setInsideHorizontalBorder( BorderCode value )
  {
    this.insideHorizontalBorder = value;
  }

  public final BorderCode getInsideHorizontalBorder()
  {
    return this.insideHorizontalBorder;
  }

  public final void setInsideVerticalBorder( BorderCode value )
  {
    this.insideVerticalBorder = value;
  }

  public final BorderCode getInsideVerticalBorder()
  {
    return this.insideVerticalBorder;
  }

  /** sprmTDyaRowHeight (op 7) */
  public final void setRowHeight( Integer value )
  {
    this.rowHeight = value;
  }

  public final Integer getRowHeight()
  {
    return this.rowHeight;
  }

  /** sprmTDefTable (op 8): number of cells */
  public final void setCellCount( Short value )
  {
    // Replaces only the count; see the note on the cellCount field.
    this.cellCount = value;
  }

  public final Short getCellCount()
  {
    return this.cellCount;
  }

  /** left edge of the first cell */
  public final void setLeftBoundary( Short value )
  {
    this.leftBoundary = value;
  }

  public final Short getLeftBoundary()
  {
    return this.leftBoundary;
  }

  /** widths of the cells */
  public final void setCellWidths( short[] value )
  {
    // Keeps the caller's array itself, so later writes to that array change these properties.
    this.cellWidths = value;
  }

  public final short[] getCellWidths()
  {
    // Returns the stored array, not a copy, so writes through it change these properties.
    return this.cellWidths;
  }

  public final void setCellDescriptors( TableCellDescriptor[] value )
  {
    this.cellDescriptors = value;
  }

  public final TableCellDescriptor[] getCellDescriptors()
  {
    // The descriptors come back live as well, so changing a returned descriptor changes this row.
    return this.cellDescriptors;
  }

  /** sprmTDefTableShd80 (op 9) */
  public final void setCellShading80( ShadingDescriptor[] value )
  {
    this.cellShading80 = value;
  }

  public final ShadingDescriptor[] getCellShading80()
  {
    return this.cellShading80;
  }

  /** sprmTTlp (op 10) */
  public final void setTableLook( Integer value )
  {
    this.tableLook = value;
  }

  public final Integer getTableLook()
  {
    return this.tableLook;
  }

  /** sprmTFBiDi (op 11) */
  public final void setRightToLeft( Boolean value )
  {
    this.rightToLeft = value;
  }

  public final Boolean getRightToLeft()
  {
    return this.rightToLeft;
  }

  /** sprmTPc (op 13) */
  public final void setPositionCode( Byte value )
  {
    this.positionCode = value;
  }

  public final Byte getPositionCode()
  {
    return this.positionCode;
  }

  /** sprmTDxaAbs (op 14) */
  public final void setAbsoluteX( Integer value )
  {
    this.absoluteX = value;
  }

  public final Integer getAbsoluteX()
  {
    return this.absoluteX;
  }

  /** sprmTDyaAbs (op 15) */
  public final void setAbsoluteY( Integer value )
  {
    this.absoluteY = value;
  }

  public final Integer getAbsoluteY()
  {
    return this.absoluteY;
  }

  /** sprmTDxaFromText (op 16) */
  public final void setDistanceFromTextLeft( Integer value )
  {
    this.distanceFromTextLeft = value;
  }

  public final Integer getDistanceFromTextLeft()
  {
    return this.distanceFromTextLeft;
  }

  /** sprmTDyaFromText (op 17) */
  public final void setDistanceFromTextTop( Integer value )
  {
    this.distanceFromTextTop = value;
  }

  public final Integer getDistanceFromTextTop()
  {
    return this.distanceFromTextTop;
  }

  /** sprmTTableBorders (op 19) */
  public final void setTopBorder2000( BorderCode2000 value )
  {
    this.topBorder2000 = value;
  }

  public final BorderCode2000 getTopBorder2000()
  {
    return this.topBorder2000;
  }

  public final void setLeftBorder2000( BorderCode2000 value )
  {
    this.leftBorder2000 = value;
  }

  public final BorderCode2000 getLeftBorder2000()
  {
    return this.leftBorder2000;
  }

  public final void setBottomBorder2000( BorderCode2000 value )
  {
    this.bottomBorder2000 = value;
  }

  public final BorderCode2000 getBottomBorder2000()
  {
    return this.bottomBorder2000;
  }

  public final void setRightBorder2000( BorderCode2000 value )
  {
    this.rightBorder2000 = value;
  }

  public final BorderCode2000 getRightBorder2000()
  {
    return this.rightBorder2000;
  }

  public final void setInsideHorizontalBorder2000( BorderCode2000 value )
  {
    this.insideHorizontalBorder2000 = value;
  }

  public final BorderCode2000 getInsideHorizontalBorder2000()
  {
    return this.insideHorizontalBorder2000;
  }

  public final void setInsideVerticalBorder2000( BorderCode2000 value )
  {
    this.insideVerticalBorder2000 = value;
  }

  public final BorderCode2000 getInsideVerticalBorder2000()
  {
    return this.insideVerticalBorder2000;
  }

  /** sprmTTableWidth (op 20) */
  public final void setTableWidth( CtWidth value )
  {
    this.tableWidth = value;
  }

  public final CtWidth getTableWidth()
  {
    return this.tableWidth;
  }

  /** sprmTFAutofit (op 21) */
  public final void setAutoFit( Integer value )
  {
    this.autoFit = value;
  }

  public final Integer getAutoFit()
  {
    return this.autoFit;
  }

  /**
   * Whether the table has a fixed layout: the inverse of sprmTFAutofit, or null while that is
   * unset.
   */
  public final Boolean getFixedLayout()
  {
    // For example, autoFit 1 gives FALSE, autoFit 0 gives TRUE, and any other non-zero value also
    // gives FALSE.
    return this.autoFit == null ? null : Boolean.valueOf( this.autoFit.intValue() == 0 );
  }

  /** The default top cell margin: the width of the last cell padding record for the top side, or null. */
  public final CtWidth getMarginTop()
  {
    // The side masks that the four margin getters pass are 0x01 top, 0x02 left, 0x04 bottom and
    // 0x08 right.
    return cellMargin( 0x01 );
  }

  /** The default left cell margin, or null. */
  public final CtWidth getMarginLeft()
  {
    return cellMargin( 0x02 );
  }

  /** The default bottom cell margin, or null. */
  public final CtWidth getMarginBottom()
  {
    return cellMargin( 0x04 );
  }

  /** The default right cell margin, or null. */
  public final CtWidth getMarginRight()
  {
    return cellMargin( 0x08 );
  }

  /** The width of the last cell padding record whose side bits (grfbrc) include the side. */
  private CtWidth cellMargin( int side )
  {
    // Searching backwards makes the newest matching record win. For example, with record A (sides
    // 0x0F, width 100) added before record B (sides 0x02, width 50), getMarginLeft gives 50 from B
    // and getMarginTop gives 100 from A.
    for ( int i = this.cellSpacings.size() - 1; i >= 0; i-- )
    {
      CellSpacing spacing = this.cellSpacings.get( i );
      if ( ( spacing.getGrfbrc() & side ) != 0 )
      {
        // A new CtWidth is built on every call, so changing the returned object does not change
        // the stored record.
        return new CtWidth( spacing.getFtsWidth(), spacing.getWWidth() );
      }
    }
    // This is reached when no record covers the side, which includes an empty list.
    return null;
  }

  /** sprmTDefTableShd (ops 112-114) */
  public final void setCellShading( ShadingDescriptor2000[] value )
  {
    this.cellShading = value;
  }

  public final ShadingDescriptor2000[] getCellShading()
  {
    return this.cellShading;
  }

  /** sprmTDxaFromTextRight (op 30) */
  public final void setDistanceFromTextRight( Integer value )
  {
    this.distanceFromTextRight = value;
  }

  public final Integer getDistanceFromTextRight()
  {
    return this.distanceFromTextRight;
  }

  /** sprmTDyaFromTextBottom (op 31) */
  public final void setDistanceFromTextBottom( Integer value )
  {
    this.distanceFromTextBottom = value;
  }

  public final Integer getDistanceFromTextBottom()
  {
    return this.distanceFromTextBottom;
  }

  /** sprmTPropRMark (op 103) */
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

  /** the revision-marked former properties */
  public final void setPreviousProperties( TableProperties value )
  {
    this.previousProperties = value;
  }

  public final TableProperties getPreviousProperties()
  {
    return this.previousProperties;
  }

  /** per-cell border colours (ops 26-29) */
  public final void setTopBorderColors( ArrayList<ColorRef> value )
  {
    this.topBorderColors = value;
  }

  public final ArrayList<ColorRef> getTopBorderColors()
  {
    // Returns the list itself, so elements added through it become part of these properties.
    return this.topBorderColors;
  }

  public final void setLeftBorderColors( ArrayList<ColorRef> value )
  {
    this.leftBorderColors = value;
  }

  public final ArrayList<ColorRef> getLeftBorderColors()
  {
    return this.leftBorderColors;
  }

  public final void setBottomBorderColors( ArrayList<ColorRef> value )
  {
    this.bottomBorderColors = value;
  }

  public final ArrayList<ColorRef> getBottomBorderColors()
  {
    return this.bottomBorderColors;
  }

  public final void setRightBorderColors( ArrayList<ColorRef> value )
  {
    this.rightBorderColors = value;
  }

  public final ArrayList<ColorRef> getRightBorderColors()
  {
    return this.rightBorderColors;
  }

  /** Cell spacings and paddings (sprmTCellPadding / sprmTCellSpacing records). */
  public final ArrayList<CellSpacing> getCellSpacings()
  {
    // This list is live too; addCellSpacing appends to it, and cellMargin reads it.
    return this.cellSpacings;
  }

  /**
   * Reads one six-byte cell spacing record at offset (first and last cell, sides, unit, width)
   * and adds it.
   */
  public final void addCellSpacing( byte[] data, int offset )
  {
    // Records are appended in the order they are read, and that order decides which one cellMargin
    // picks.
    this.cellSpacings.add( new CellSpacing( data, offset ) );
  }

  /** A copy whose arrays and lists can be changed without touching this one. */
  public TableProperties copy()
  {
    try
    {
      // super.clone copies every field shallowly; the lines below replace the arrays, lists and
      // previous properties, while the border codes, tableWidth and revisionMark stay shared with
      // this object.
      TableProperties copy = (TableProperties) super.clone();
      if ( this.cellWidths != null ) copy.cellWidths = this.cellWidths.clone();
      if ( this.cellDescriptors != null )
      {
        copy.cellDescriptors = new TableCellDescriptor[this.cellDescriptors.length];
        for ( int i = 0; i < this.cellDescriptors.length; i++ )
        {
          // TableCellDescriptor.clone also copies its four borders, so the copy's cells are
          // independent of this row's; null entries stay null.
          copy.cellDescriptors[i] = this.cellDescriptors[i] != null ? this.cellDescriptors[i].clone() : null;
        }
      }
      // Array clone is shallow: the copy gets its own array, but the shading objects in it are the
      // same as here.
      if ( this.cellShading80 != null ) copy.cellShading80 = this.cellShading80.clone();
      if ( this.cellShading != null ) copy.cellShading = this.cellShading.clone();
      // The new list holds the same ColorRef objects, so adding or removing entries is
      // independent, but the entries themselves are shared.
      copy.topBorderColors = new ArrayList<ColorRef>( this.topBorderColors );
      copy.leftBorderColors = new ArrayList<ColorRef>( this.leftBorderColors );
      copy.bottomBorderColors = new ArrayList<ColorRef>( this.bottomBorderColors );
      copy.rightBorderColors = new ArrayList<ColorRef>( this.rightBorderColors );
      copy.cellSpacings = new ArrayList<CellSpacing>( this.cellSpacings );
      // Copies recursively, so a chain of earlier properties is copied down its whole length.
      if ( this.previousProperties != null ) copy.previousProperties = this.previousProperties.copy();
      return copy;
    }
    catch ( CloneNotSupportedException e )
    {
      // The class implements Cloneable, so super.clone does not throw; this catch only meets the
      // checked exception that clone declares.
      throw new IllegalStateException( e );
    }
  }
}
