package org.apache.poi.hwpf.usermodel;

import unnamed.RevisionInfo;

/**
 * The character properties (CHP) of a Word binary document, as the character sprm reader fills
 * them and the sprm writer reads them back. Every property is boxed and null while unset, so the
 * writer emits only what was set. The sprm each property comes from is named on its field.
 */
public class CharacterProperties implements Cloneable
{
  /** Deleted with revision marking (sprmCFRMarkDel). */
  private Boolean markedDeleted;
  /** Inserted with revision marking (sprmCFRMarkIns). */
  private Boolean markedInserted;
  /** Hidden field result mark (sprmCFFldVanish). */
  private Boolean fieldVanish;
  /** Offset of the picture data in the data stream (sprmCPicLocation). */
  private Integer pictureOffset;
  /** Author index of the insertion revision (sprmCIbstRMark). */
  private Short revisionAuthor;
  /** Date of the insertion revision (sprmCDttmRMark). */
  private DateAndTime revisionDate;
  /** Run holds form field data (sprmCFData). */
  private Boolean data;
  /** The run uses its own character set (sprmCChse). */
  private Boolean charsetDifferent;
  /** Character set of the run (sprmCChse). */
  private Short charset;
  /** Font index of a symbol character (sprmCSymbol). */
  private Short symbolFont;
  /** Character code of a symbol character (sprmCSymbol). */
  private Short symbolChar;
  /** Embedded OLE2 object (sprmCFOle2). */
  private Boolean ole2;
  /** Highlight colour index (sprmCHighlight). */
  private Byte highlightColor;
  /** Highlighting is on (sprmCHighlight). */
  private Boolean highlighted;
  /** Offset of the embedded object (sprmCObjLocation). */
  private Integer objectOffset;
  /** Character style index (sprmCIstd). */
  private Short istd;
  /** Bold (sprmCFBold). */
  private Boolean bold;
  /** Italic (sprmCFItalic). */
  private Boolean italic;
  /** Single strike-through (sprmCFStrike). */
  private Boolean strike;
  /** Outline (sprmCFOutline). */
  private Boolean outline;
  /** Shadow (sprmCFShadow). */
  private Boolean shadow;
  /** Small capitals (sprmCFSmallCaps). */
  private Boolean smallCaps;
  /** All capitals (sprmCFCaps). */
  private Boolean caps;
  /** Hidden text (sprmCFVanish). */
  private Boolean vanish;
  /** Underline kind (sprmCKul). */
  private Byte underline;
  /** 0 normal, 1 superscript, 2 subscript (sprmCIss). */
  private Byte superSubscript;
  /** Extra character spacing in twips (sprmCDxaSpace). */
  private Short spacing;
  /** Indexed text colour (sprmCIco). */
  private Byte colorIndex;
  /** Font size in half points (sprmCHps). */
  private Short fontSize;
  /** Raised or lowered position in half points (sprmCHpsPos). */
  private Short position;
  /** Kerning threshold in half points (sprmCHpsKern). */
  private Short kerning;
  /** Hyphenation rule (sprmCHresi). */
  private Byte hyphenation;
  /** Font index for ASCII text (sprmCRgFtc0). */
  private Short asciiFont;
  /** Font index for East Asian text (sprmCRgFtc1). */
  private Short farEastFont;
  /** Font index for other text (sprmCRgFtc2). */
  private Short otherFont;
  /** Font index for complex script text (sprmCFtcBi). */
  private Short biDiFont;
  /** Complex script font size in half points (sprmCHpsBi). */
  private Short biDiFontSize;
  /** Double strike-through (sprmCFDStrike). */
  private Boolean doubleStrike;
  /** Engraved (sprmCFImprint). */
  private Boolean imprint;
  /** Special character such as a picture or field mark (sprmCFSpec). */
  private Boolean special;
  /** Embedded object (sprmCFObj). */
  private Boolean object;
  /** Embossed (sprmCFEmboss). */
  private Boolean emboss;
  /** Animated text effect (sprmCSfxText). */
  private Byte textEffect;
  /** Right-to-left text (sprmCFBiDi). */
  private Boolean rightToLeft;
  /** Complex script bold (sprmCFBoldBi). */
  private Boolean boldBi;
  /** Complex script italic (sprmCFItalicBi). */
  private Boolean italicBi;
  /** Complex script language (sprmCLidBi). */
  private Short biDiLanguage;
  /** Author index of the deletion revision (sprmCIbstRMarkDel). */
  private Short deletionAuthor;
  /** Date of the deletion revision (sprmCDttmRMarkDel). */
  private DateAndTime deletionDate;
  /** Character border (sprmCBrc80). */
  private BorderCode border;
  /** Character shading (sprmCShd80). */
  private ShadingDescriptor shading;
  /** Language (sprmCRgLid0). */
  private Short language;
  /** East Asian language (sprmCRgLid1). */
  private Short farEastLanguage;
  /** Which font class to use for shared characters (sprmCIdctHint). */
  private Byte fontHint;
  /** 24-bit text colour (sprmCCv). */
  private ColorRef color;
  /** Character shading, colour form (sprmCShd). */
  private ShadingDescriptor2000 shading2000;
  /** Character border, colour form (sprmCBrc). */
  private BorderCode2000 border2000;
  /** Flags of a display field revision (sprmCDispFldRMark). */
  private Byte displayFieldFlags;
  /** Author index of a display field revision (sprmCDispFldRMark). */
  private Short displayFieldAuthor;
  /** Date of a display field revision (sprmCDispFldRMark). */
  private DateAndTime displayFieldDate;
  /** The 32-byte text of a display field revision (sprmCDispFldRMark). */
  private byte[] displayFieldText;
  /** Formatting changed with revision marking. */
  private Boolean propertyRevisionMark;
  /** Author and date of a formatting revision (sprmCPropRMark). */
  private RevisionInfo revisionData;
  /** The formatting before a formatting revision. */
  private CharacterProperties previousProperties;

  public CharacterProperties()
  {
  }

  public final void setMarkedDeleted( boolean value )
  {
    this.markedDeleted = Boolean.valueOf( value );
  }

  public final Boolean getMarkedDeleted()
  {
    return this.markedDeleted;
  }

  public final void setMarkedInserted( boolean value )
  {
    this.markedInserted = Boolean.valueOf( value );
  }

  public final Boolean getMarkedInserted()
  {
    return this.markedInserted;
  }

  public final void setFieldVanish( boolean value )
  {
    this.fieldVanish = Boolean.valueOf( value );
  }

  public final Boolean getFieldVanish()
  {
    return this.fieldVanish;
  }

  public final void setPictureOffset( int value )
  {
    this.pictureOffset = Integer.valueOf( value );
  }

  public final Integer getPictureOffset()
  {
    return this.pictureOffset;
  }

  public final void setRevisionAuthor( short value )
  {
    this.revisionAuthor = Short.valueOf( value );
  }

  public final Short getRevisionAuthor()
  {
    return this.revisionAuthor;
  }

  public final void setRevisionDate( DateAndTime value )
  {
    this.revisionDate = value;
  }

  public final DateAndTime getRevisionDate()
  {
    return this.revisionDate;
  }

  public final void setData( boolean value )
  {
    this.data = Boolean.valueOf( value );
  }

  public final Boolean getData()
  {
    return this.data;
  }

  public final void setCharsetDifferent( boolean value )
  {
    this.charsetDifferent = Boolean.valueOf( value );
  }

  public final Boolean getCharsetDifferent()
  {
    return this.charsetDifferent;
  }

  public final void setCharset( short value )
  {
    this.charset = Short.valueOf( value );
  }

  public final Short getCharset()
  {
    return this.charset;
  }

  public final void setSymbolFont( short value )
  {
    this.symbolFont = Short.valueOf( value );
  }

  public final Short getSymbolFont()
  {
    return this.symbolFont;
  }

  public final void setSymbolChar( short value )
  {
    this.symbolChar = Short.valueOf( value );
  }

  public final Short getSymbolChar()
  {
    return this.symbolChar;
  }

  public final void setOle2( boolean value )
  {
    this.ole2 = Boolean.valueOf( value );
  }

  public final Boolean getOle2()
  {
    return this.ole2;
  }

  public final void setHighlightColor( byte value )
  {
    this.highlightColor = Byte.valueOf( value );
  }

  public final Byte getHighlightColor()
  {
    return this.highlightColor;
  }

  public final void setHighlighted( boolean value )
  {
    this.highlighted = Boolean.valueOf( value );
  }

  public final Boolean getHighlighted()
  {
    return this.highlighted;
  }

  public final void setObjectOffset( int value )
  {
    this.objectOffset = Integer.valueOf( value );
  }

  public final Integer getObjectOffset()
  {
    return this.objectOffset;
  }

  public final void setIstd( short value )
  {
    this.istd = Short.valueOf( value );
  }

  public final Short getIstd()
  {
    return this.istd;
  }

  public final void setBold( boolean value )
  {
    this.bold = Boolean.valueOf( value );
  }

  public final Boolean getBold()
  {
    return this.bold;
  }

  public final void setItalic( boolean value )
  {
    this.italic = Boolean.valueOf( value );
  }

  public final Boolean getItalic()
  {
    return this.italic;
  }

  public final void setStrike( boolean value )
  {
    this.strike = Boolean.valueOf( value );
  }

  public final Boolean getStrike()
  {
    return this.strike;
  }

  public final void setOutline( boolean value )
  {
    this.outline = Boolean.valueOf( value );
  }

  public final Boolean getOutline()
  {
    return this.outline;
  }

  public final void setShadow( boolean value )
  {
    this.shadow = Boolean.valueOf( value );
  }

  public final Boolean getShadow()
  {
    return this.shadow;
  }

  public final void setSmallCaps( boolean value )
  {
    this.smallCaps = Boolean.valueOf( value );
  }

  public final Boolean getSmallCaps()
  {
    return this.smallCaps;
  }

  public final void setCaps( boolean value )
  {
    this.caps = Boolean.valueOf( value );
  }

  public final Boolean getCaps()
  {
    return this.caps;
  }

  public final void setVanish( boolean value )
  {
    this.vanish = Boolean.valueOf( value );
  }

  public final Boolean getVanish()
  {
    return this.vanish;
  }

  public final void setUnderline( byte value )
  {
    this.underline = Byte.valueOf( value );
  }

  public final Byte getUnderline()
  {
    return this.underline;
  }

  public final void setSuperSubscript( byte value )
  {
    this.superSubscript = Byte.valueOf( value );
  }

  public final Byte getSuperSubscript()
  {
    return this.superSubscript;
  }

  public final void setSpacing( short value )
  {
    this.spacing = Short.valueOf( value );
  }

  public final Short getSpacing()
  {
    return this.spacing;
  }

  public final void setColorIndex( byte value )
  {
    this.colorIndex = Byte.valueOf( value );
  }

  public final Byte getColorIndex()
  {
    return this.colorIndex;
  }

  public final void setFontSize( short value )
  {
    this.fontSize = Short.valueOf( value );
  }

  public final Short getFontSize()
  {
    return this.fontSize;
  }

  public final void setPosition( short value )
  {
    this.position = Short.valueOf( value );
  }

  public final Short getPosition()
  {
    return this.position;
  }

  public final void setKerning( short value )
  {
    this.kerning = Short.valueOf( value );
  }

  public final Short getKerning()
  {
    return this.kerning;
  }

  public final void setHyphenation( byte value )
  {
    this.hyphenation = Byte.valueOf( value );
  }

  public final Byte getHyphenation()
  {
    return this.hyphenation;
  }

  public final void setAsciiFont( short value )
  {
    this.asciiFont = Short.valueOf( value );
  }

  public final Short getAsciiFont()
  {
    return this.asciiFont;
  }

  public final void setFarEastFont( short value )
  {
    this.farEastFont = Short.valueOf( value );
  }

  public final Short getFarEastFont()
  {
    return this.farEastFont;
  }

  public final void setOtherFont( short value )
  {
    this.otherFont = Short.valueOf( value );
  }

  public final Short getOtherFont()
  {
    return this.otherFont;
  }

  public final void setBiDiFont( short value )
  {
    this.biDiFont = Short.valueOf( value );
  }

  public final Short getBiDiFont()
  {
    return this.biDiFont;
  }

  public final void setBiDiFontSize( short value )
  {
    this.biDiFontSize = Short.valueOf( value );
  }

  public final Short getBiDiFontSize()
  {
    return this.biDiFontSize;
  }

  public final void setDoubleStrike( boolean value )
  {
    this.doubleStrike = Boolean.valueOf( value );
  }

  public final Boolean getDoubleStrike()
  {
    return this.doubleStrike;
  }

  public final void setImprint( boolean value )
  {
    this.imprint = Boolean.valueOf( value );
  }

  public final Boolean getImprint()
  {
    return this.imprint;
  }

  public final void setSpecial( boolean value )
  {
    this.special = Boolean.valueOf( value );
  }

  public final Boolean getSpecial()
  {
    return this.special;
  }

  public final void setObject( boolean value )
  {
    this.object = Boolean.valueOf( value );
  }

  public final Boolean getObject()
  {
    return this.object;
  }

  public final void setEmboss( boolean value )
  {
    this.emboss = Boolean.valueOf( value );
  }

  public final Boolean getEmboss()
  {
    return this.emboss;
  }

  public final void setTextEffect( byte value )
  {
    this.textEffect = Byte.valueOf( value );
  }

  public final Byte getTextEffect()
  {
    return this.textEffect;
  }

  public final void setRightToLeft( boolean value )
  {
    this.rightToLeft = Boolean.valueOf( value );
  }

  public final Boolean getRightToLeft()
  {
    return this.rightToLeft;
  }

  public final void setBoldBi( Boolean value )
  {
    this.boldBi = value;
  }

  public final Boolean getBoldBi()
  {
    return this.boldBi;
  }

  public final void setItalicBi( Boolean value )
  {
    this.italicBi = value;
  }

  public final Boolean getItalicBi()
  {
    return this.italicBi;
  }

  public final void setBiDiLanguage( short value )
  {
    this.biDiLanguage = Short.valueOf( value );
  }

  public final Short getBiDiLanguage()
  {
    return this.biDiLanguage;
  }

  public final void setDeletionAuthor( short value )
  {
    this.deletionAuthor = Short.valueOf( value );
  }

  public final Short getDeletionAuthor()
  {
    return this.deletionAuthor;
  }

  public final void setDeletionDate( DateAndTime value )
  {
    this.deletionDate = value;
  }

  public final DateAndTime getDeletionDate()
  {
    return this.deletionDate;
  }

  public final void setBorder( BorderCode value )
  {
    this.border = value;
  }

  public final BorderCode getBorder()
  {
    return this.border;
  }

  public final void setShading( ShadingDescriptor value )
  {
    this.shading = value;
  }

  public final ShadingDescriptor getShading()
  {
    return this.shading;
  }

  public final void setLanguage( short value )
  {
    this.language = Short.valueOf( value );
  }

  public final Short getLanguage()
  {
    return this.language;
  }

  public final void setFarEastLanguage( short value )
  {
    this.farEastLanguage = Short.valueOf( value );
  }

  public final Short getFarEastLanguage()
  {
    return this.farEastLanguage;
  }

  public final void setFontHint( byte value )
  {
    this.fontHint = Byte.valueOf( value );
  }

  public final Byte getFontHint()
  {
    return this.fontHint;
  }

  public final void setColor( ColorRef value )
  {
    this.color = value;
  }

  public final ColorRef getColor()
  {
    return this.color;
  }

  public final void setShading2000( ShadingDescriptor2000 value )
  {
    this.shading2000 = value;
  }

  public final ShadingDescriptor2000 getShading2000()
  {
    return this.shading2000;
  }

  public final void setBorder2000( BorderCode2000 value )
  {
    this.border2000 = value;
  }

  public final BorderCode2000 getBorder2000()
  {
    return this.border2000;
  }

  public final void setDisplayFieldFlags( byte value )
  {
    this.displayFieldFlags = Byte.valueOf( value );
  }

  public final Byte getDisplayFieldFlags()
  {
    return this.displayFieldFlags;
  }

  public final void setDisplayFieldAuthor( short value )
  {
    this.displayFieldAuthor = Short.valueOf( value );
  }

  public final Short getDisplayFieldAuthor()
  {
    return this.displayFieldAuthor;
  }

  public final void setDisplayFieldDate( DateAndTime value )
  {
    this.displayFieldDate = value;
  }

  public final DateAndTime getDisplayFieldDate()
  {
    return this.displayFieldDate;
  }

  public final void setDisplayFieldText( byte[] value )
  {
    this.displayFieldText = value;
  }

  public final byte[] getDisplayFieldText()
  {
    return this.displayFieldText;
  }

  public final void setPropertyRevisionMark( Boolean value )
  {
    this.propertyRevisionMark = value;
  }

  public final Boolean getPropertyRevisionMark()
  {
    return this.propertyRevisionMark;
  }

  public final void setRevisionData( RevisionInfo value )
  {
    this.revisionData = value;
  }

  public final RevisionInfo getRevisionData()
  {
    return this.revisionData;
  }

  public final void setPreviousProperties( CharacterProperties value )
  {
    this.previousProperties = value;
  }

  public final CharacterProperties getPreviousProperties()
  {
    return this.previousProperties;
  }

  /** Whether the run is a special character (the picture and symbol operands count only then). */
  public final boolean isSpecial()
  {
    return this.special != null && this.special.booleanValue();
  }

  /** Drops the special character flag (unset again). */
  public final void clearSpecial()
  {
    this.special = null;
  }

  /** A copy of these properties; the copy may be changed without touching this one. */
  public final CharacterProperties copy()
  {
    try
    {
      return (CharacterProperties) super.clone();
    }
    catch ( CloneNotSupportedException e )
    {
      throw new IllegalStateException( e );
    }
  }

  @Override
  public Object clone()
  {
    return copy();
  }
}
