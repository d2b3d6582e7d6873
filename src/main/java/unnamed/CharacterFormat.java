/*
 * Holds one run's character formatting and converts it to and from XCharacterProperties. It stores
 * a font name and size, text and background colors, a style name, and six Boolean flags where null
 * means unset. Values arrive through the constructors or setters and leave through
 * toCharacterProperties. merge reduces two formats to the values they share and puts an unset
 * marker wherever they differ. copy and clone build a new instance with the same field values, and
 * equals and hashCode both cover all eleven instance fields.
 */
package unnamed;

import java.util.Objects;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

public final class CharacterFormat
{
  private static String EMPTY_NAME = "";
  /**
   * merge also uses this -1 for fontSize when the two font sizes differ, so a merged size of -1
   * means the inputs disagreed.
   */
  public static int UNSET_COLOR = -1;
  private static int DEFAULT_SIZE = 0;
  /**
   * Assigned in the static block. merge gives this color to the result when the two inputs' colors
   * differ.
   */
  private static int AUTO_COLOR;
  private String fontName = EMPTY_NAME;
  /**
   * A null flag is unset. merge also yields null when two formats disagree, and
   * toCharacterProperties skips underline unless it is non-null and true.
   */
  private Boolean bold;
  private Boolean italic;
  private Boolean underline;
  private Boolean strikethrough;
  private Boolean highlight;
  private Boolean superscript;
  private float fontSize;
  private int color;
  /**
   * A background color of 0 means none, and toCharacterProperties writes no background name for
   * it.
   */
  private int bgColor = 0;
  private String styleName = "";
  
  static
  {
    AUTO_COLOR = -16777216;
  }
  
  public CharacterFormat() {}
  
  /**
   * Only styleName is set here, and every other field keeps its default: null flags, size 0, color
   * 0 and an empty font name.
   */
  public CharacterFormat(StyleDescriptor descriptor)
  {
    int i = 0;
    // descriptor.kind is mapped to an index for getAlignmentName: 5 gives 2, 8 gives 1, 13 gives
    // 3, and any other kind gives 0. For example, kind 8 yields getAlignmentName(1).
    switch (descriptor.kind)
    {
    case 5: 
      i = 2;
      break;
    case 8: 
      i = 1;
      break;
    case 13: 
      i = 3;
      break;
    default: 
      break;
    }
    this.styleName = DocumentFormatUtils.getAlignmentName(i);
  }
  
  /**
   * highlight and superscript are not parameters here, so callers such as copy must set them
   * afterwards.
   */
  private CharacterFormat(Boolean bold, Boolean italic, Boolean underline, Boolean strikethrough, float fontSize, String fontName, int color, int bgColor, String styleName)
  {
    this.bold = bold;
    this.color = color;
    this.fontName = fontName;
    this.fontSize = fontSize;
    this.bgColor = bgColor;
    this.italic = italic;
    this.underline = underline;
    this.strikethrough = strikethrough;
    this.styleName = styleName;
  }
  
  /**
   * styleName is not read from properties, so it keeps its empty default.
   */
  public CharacterFormat(XCharacterProperties properties)
  {
    this.bold = properties.bold;
    this.italic = properties.italic;
    this.underline = properties.underlined;
    this.strikethrough = properties.strikedThru;
    this.fontSize = properties.effectiveFontSize;
    this.fontName = properties.typefaceFontName;
    this.color = properties.color;
    this.bgColor = properties.bgColor != 0 ? properties.bgColor : 0;
    // highlight is filled from isSubscript, and toCharacterProperties passes highlight and
    // superscript back together as the two flags of setVerticalAlignFromFlags.
    this.highlight = properties.isSubscript();
    this.superscript = properties.isSuperscript();
  }
  
  // Keeps the values both styles share; differing ones fall back to "unset"
  public static CharacterFormat merge(CharacterFormat first, CharacterFormat second)
  {
    CharacterFormat merged = new CharacterFormat();
    // A flag is kept only when both sides are non-null and compare equal with ==. If either side
    // is null the merged flag is null.
    merged.bold = (first.bold != null) && (second.bold != null) && (first.bold == second.bold) ? first.bold : null;
    merged.italic = (first.italic != null) && (second.italic != null) && (first.italic == second.italic) ? first.italic : null;
    merged.underline = (first.underline != null) && (second.underline != null) && (first.underline == second.underline) ? first.underline : null;
    merged.strikethrough = (first.strikethrough != null) && (second.strikethrough != null) && (first.strikethrough == second.strikethrough) ? first.strikethrough : null;
    merged.superscript = (first.superscript != null) && (second.superscript != null) && (first.superscript == second.superscript) ? first.superscript : null;
    merged.highlight = (first.highlight != null) && (second.highlight != null) && (first.highlight == second.highlight) ? first.highlight : null;
    // For example, sizes 12 and 14 give -1, while 12 and 12 give 12.
    merged.fontSize = (first.fontSize == second.fontSize ? first.fontSize : UNSET_COLOR);
    // first.fontName and first.styleName must be non-null, or these equals calls throw. Differing
    // names yield an empty string.
    merged.fontName = (first.fontName.equals(second.fontName) ? first.fontName : EMPTY_NAME);
    // Colors that differ give AUTO_COLOR, and background colors that differ give 0 (no
    // background).
    merged.color = (first.color == second.color ? first.color : AUTO_COLOR);
    merged.bgColor = (first.bgColor == second.bgColor ? first.bgColor : 0);
    merged.styleName = (first.styleName.equals(second.styleName) ? first.styleName : "");
    return merged;
  }
  
  public final CharacterFormat copy()
  {
    // The private constructor takes nine values, so the two flags it omits are copied on the next
    // lines. Without those lines a copy would lose them.
    CharacterFormat copied = new CharacterFormat(this.bold, this.italic, this.underline, this.strikethrough, this.fontSize, this.fontName, this.color, this.bgColor, this.styleName);
    copied.highlight = this.highlight;
    copied.superscript = this.superscript;
    return copied;
  }
  
  @Override
  public final Object clone()
  {
    return copy();
  }
  
  @Override
  public final boolean equals(Object object)
  {
    // object must be a non-null CharacterFormat, or this throws.
    CharacterFormat other = (CharacterFormat)object;
    // Boolean flags are compared with ==, and names with equals. other.fontName and
    // other.styleName must be non-null.
    return (other.bold == this.bold) && (other.italic == this.italic) && (other.underline == this.underline) && (other.strikethrough == this.strikethrough) && (other.fontSize == this.fontSize) && (other.fontName.equals(this.fontName)) && (other.color == this.color) && (other.bgColor == this.bgColor) && (other.styleName.equals(this.styleName)) && (other.highlight == this.highlight) && (other.superscript == this.superscript);
  }
  
  @Override
  public final int hashCode()
  {
    // equals treats 0 and -0 sizes alike, so both hash as 0.
    return Objects.hash(this.bold, this.italic, this.underline, this.strikethrough, this.fontSize == 0.0F ? 0.0F : this.fontSize, this.fontName, this.color, this.bgColor, this.styleName, this.highlight, this.superscript);
  }
  
  public final int getBgColor()
  {
    return this.bgColor;
  }
  
  public final Boolean getBold()
  {
    return this.bold;
  }
  
  public final int getColor()
  {
    return this.color;
  }
  
  public final String getFontName()
  {
    return this.fontName;
  }
  
  public final float getFontSize()
  {
    return this.fontSize;
  }
  
  public final Boolean getHighlight()
  {
    return this.highlight;
  }
  
  public final Boolean getItalic()
  {
    return this.italic;
  }
  
  public final String getStyleName()
  {
    return this.styleName;
  }
  
  public final Boolean getStrikethrough()
  {
    return this.strikethrough;
  }
  
  public final Boolean getSuperscript()
  {
    return this.superscript;
  }
  
  public final Boolean getUnderline()
  {
    return this.underline;
  }
  
  public final void setBgColor(int bgColor)
  {
    this.bgColor = bgColor;
  }
  
  public final void setBold(Boolean bold)
  {
    this.bold = bold;
  }
  
  public final void setColor(int color)
  {
    this.color = color;
  }
  
  public final void setFontName(String fontName)
  {
    this.fontName = fontName;
  }
  
  public final void setFontSize(float fontSize)
  {
    this.fontSize = fontSize;
  }
  
  public final void setHighlight(Boolean highlight)
  {
    this.highlight = highlight;
  }
  
  public final void setItalic(Boolean italic)
  {
    this.italic = italic;
  }
  
  public final void setStyleName(String styleName)
  {
    this.styleName = styleName;
  }
  
  public final void setStrikethrough(Boolean strikethrough)
  {
    this.strikethrough = strikethrough;
  }
  
  public final void setSuperscript(Boolean superscript)
  {
    this.superscript = superscript;
  }
  
  public final void setUnderline(Boolean underline)
  {
    this.underline = underline;
  }
  
  public final XCharacterProperties toCharacterProperties()
  {
    XCharacterProperties properties = new XCharacterProperties();
    // The Boolean flags are passed on as they are, null included.
    properties.onBooleanChanged(this.bold);
    properties.onBooleanChanged2(this.italic);
    // A false or null underline leaves the property's underline untouched, and true is written as
    // "single".
    if ((this.underline != null) && (this.underline.booleanValue())) {
      properties.onStringChanged4("single");
    }
    properties.onBooleanChanged5(this.strikethrough);
    // The stored size is doubled, so 12 becomes 24, and an unset size of 0 stays 0.
    properties.setFloatFontSize(this.fontSize * 2.0F);
    properties.setStringFontName(this.fontName);
    // The text color is always written, converted to hex by DocumentFormatUtils.toHexColor, even
    // when it is 0.
    properties.onStringChanged6(DocumentFormatUtils.toHexColor(this.color));
    properties.setVerticalAlignFromFlags(this.highlight, this.superscript);
    // A background color of 0 writes nothing, and any other value is written as the name
    // getColorName gives it.
    if (this.bgColor != 0) {
      properties.onStringChanged5(DocumentFormatUtils.getColorName(this.bgColor));
    }
    return properties;
  }
}
