/*
 * Holds a document's styles by ID in insertion order and resolves their effective properties. A
 * new registry reserves fifteen leading slots, so built-in IDs keep fixed positions that
 * indexOfStyle reports and buildStyleSheet keeps as array indexes. Each property getter follows
 * the basedOn chain recursively and merges the base's result with the style's own. For character
 * and paragraph properties, the root of the chain is merged with the default style. Static tables
 * translate between built-in names, IDs and numeric indexes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.poi.xwpf.model.DefaultStyle;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.TableStyleProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableProperties;

public final class StyleRegistry
{
  /**
   * Built-in display names, in the same order as the NAME_TO_ID entries.
   */
  public static final String[] DEFAULT_NAMES = { "Normal", "Heading 1", "Heading 2", "Heading 3", "Heading 4", "Heading 5", "Heading 6", "Heading 7", "Heading 8", "Heading 9", "Default Paragraph Font", "Table Normal", "No List" };
  public static final LinkedHashMap<String, String> NAME_TO_ID = new LinkedHashMap();
  /**
   * Inverse of NAME_TO_ID, filled in the static block.
   */
  private static LinkedHashMap<String, String> ID_TO_NAME;
  /**
   * ID_TO_INDEX and INDEX_TO_ID are inverse tables. For the last three IDs their numbers differ
   * from the slots the constructor reserves: DefaultParagraphFont is 65 here but sits at slot 10.
   */
  public static final HashMap<String, Integer> ID_TO_INDEX = new HashMap();
  private static HashMap<Integer, String> INDEX_TO_ID;
  /**
   * Replaced by addStyle when a style of the matching type is marked default.
   */
  private String defaultParagraphStyle = Style.DEFAULT_PARAGRAPH_STYLE;
  private String defaultCharacterStyle = Style.DEFAULT_CHARACTER_STYLE;
  private String defaultTableStyle = Style.DEFAULT_TABLE_STYLE;
  private DefaultStyle defaultStyle;
  /**
   * Handed unchanged to the NumberTable that buildStyleSheet builds.
   */
  public byte[] rawData;
  /**
   * Values are null for reserved slots that no style has filled.
   */
  private LinkedHashMap<String, Style> styles = new LinkedHashMap();
  
  /**
   * Returns the built-in ID for a known index, else styleId unchanged: index 1 gives Heading1,
   * while index 12 or a null index gives styleId.
   */
  public static String resolveStyleId(String styleId, Integer index)
  {
    return INDEX_TO_ID.get(index) != null ? INDEX_TO_ID.get(index) : styleId;
  }
  
  /**
   * Counts keys in insertion order, reserved slots included, so in a new registry Heading3 gives 3
   * and the first added custom style gives 15; an unknown ID gives -1.
   */
  public final int indexOfStyle(String styleId)
  {
    int i = -1;
    Iterator<String> iterator = this.styles.keySet().iterator();
    while (iterator.hasNext())
    {
      i++;
      if (iterator.next().equals(styleId)) {
        return i;
      }
    }
    return -1;
  }
  
  public final NumberTable buildStyleSheet()
  {
    NumberTable styleSheet = new NumberTable();
    // Each default font name is looked up in the shared settings; a result of -1 leaves the
    // matching font of the sheet unset.
    int i = DocumentBlocks.getInstance().getSettings().indexOf(this.defaultStyle != null ? this.defaultStyle.getCharacterProperties().getStringFontName() : null);
    int j = DocumentBlocks.getInstance().getSettings().indexOf(this.defaultStyle != null ? this.defaultStyle.getCharacterProperties().getStringFontNameFe() : null);
    int k = DocumentBlocks.getInstance().getSettings().indexOf(this.defaultStyle != null ? this.defaultStyle.getCharacterProperties().getStringFontNameOther() : null);
    if (i != -1) {
      styleSheet.setAsciiFont((short)i);
    }
    if (j != -1) {
      styleSheet.setFarEastFont((short)j);
    }
    if (k != -1) {
      styleSheet.setOtherFont((short)k);
    }
    ArrayList<StyleSheetEntry> list = new ArrayList();
    Style style;
    // Reserved slots without a style add null, so each entry's array index equals its indexOfStyle
    // value.
    for (Iterator<Style> iterator = this.styles.values().iterator(); iterator.hasNext(); list.add(style != null ? style.toStyleSheetEntry(this) : null)) {
      style = iterator.next();
    }
    styleSheet.setStyles(list.toArray(new StyleSheetEntry[list.size()]));
    styleSheet.rawData = this.rawData;
    return styleSheet;
  }
  
  public final String getDefaultParagraphStyle()
  {
    return this.defaultParagraphStyle;
  }
  
  public final String getStyleName(String styleId)
  {
    // Returns an empty string, never null, for a blank ID, an unknown ID or an unfilled reserved
    // slot.
    if ((styleId == null) || (styleId.equals(""))) {
      return "";
    }
    Style style = this.styles.get(styleId);
    if (style != null) {
      return style.getStyleName();
    }
    return "";
  }
  
  public final LinkedHashMap<String, Style> getStyles()
  {
    return this.styles;
  }
  
  public final DefaultStyle getDefaultStyle()
  {
    return this.defaultStyle;
  }
  
  public final Style getStyle(String styleId)
  {
    return this.styles.get(styleId);
  }
  
  public final TableStyleProperties getTableStyleProperties(String styleId, String condition)
  {
    TableStyleProperties properties = null;
    if ((styleId == null) || (styleId.equals(""))) {
      return null;
    }
    // A missing key and an unfilled reserved slot both give null here.
    if (this.styles.get(styleId) == null) {
      return null;
    }
    Style style = this.styles.get(styleId);
    String basedOn = style.getBasedOn();
    if ((basedOn == null) || (basedOn.equals("")))
    {
      properties = style.getTableStyleProperties(condition);
    }
    else
    {
      // The recursion resolves the whole chain first. For A based on B, where B has no base, the
      // result is Style.merge of B's conditional properties and A's. A basedOn naming an unknown
      // style passes null as the first argument.
      properties = Style.merge(getTableStyleProperties(basedOn, condition), style.getTableStyleProperties(condition));
    }
    return properties;
  }
  
  public final TableCellProperties getTableCellProperties(String styleId)
  {
    if ((styleId == null) || (styleId.equals(""))) {
      return null;
    }
    if (this.styles.get(styleId) == null) {
      return null;
    }
    Style style = this.styles.get(styleId);
    String basedOn = style.getBasedOn();
    TableCellProperties properties = null;
    if ((basedOn == null) || (basedOn.equals("")))
    {
      properties = style.getTableCellProperties();
    }
    else
    {
      // As with table style properties, the base chain is resolved first, then combined with this
      // style's cell properties by Style.merge.
      properties = Style.merge(getTableCellProperties(basedOn), style.getTableCellProperties());
    }
    return properties;
  }
  
  public final TableRowProperties getTableRowProperties(String styleId)
  {
    if ((styleId == null) || (styleId.equals(""))) {
      return null;
    }
    if (this.styles.get(styleId) == null) {
      return null;
    }
    Style style = this.styles.get(styleId);
    String basedOn = style.getBasedOn();
    TableRowProperties properties = null;
    if ((basedOn == null) || (basedOn.equals("")))
    {
      properties = style.getTableRowProperties();
    }
    else
    {
      properties = Style.merge(getTableRowProperties(basedOn), style.getTableRowProperties());
    }
    return properties;
  }
  
  public final XCharacterProperties getCharacterProperties(String styleId)
  {
    if ((styleId == null) || (styleId.equals(""))) {
      return null;
    }
    if (this.styles.get(styleId) == null) {
      return null;
    }
    Style style = this.styles.get(styleId);
    String basedOn = style.getBasedOn();
    XCharacterProperties properties = null;
    if ((basedOn == null) || (basedOn.equals("")))
    {
      // Only the root of the chain is merged with the document defaults; styles based on it get
      // those defaults through the recursive result.
      if (this.defaultStyle != null) {
        properties = style.mergeCharacterProperties(this.defaultStyle.getCharacterProperties());
      } else {
        properties = style.getCharacterProperties();
      }
    }
    else {
      properties = style.mergeCharacterProperties(getCharacterProperties(basedOn));
    }
    return properties;
  }
  
  public final XParagraphProperties getParagraphProperties(String styleId)
  {
    if ((styleId == null) || (styleId.equals(""))) {
      return null;
    }
    if (this.styles.get(styleId) == null) {
      return null;
    }
    Style style = this.styles.get(styleId);
    String basedOn = style.getBasedOn();
    XParagraphProperties properties = null;
    if ((basedOn == null) || (basedOn.equals("")))
    {
      if (this.defaultStyle != null) {
        properties = style.mergeParagraphProperties(this.defaultStyle.getParagraphProperties());
      } else {
        properties = style.getParagraphProperties();
      }
    }
    else {
      properties = style.mergeParagraphProperties(getParagraphProperties(basedOn));
    }
    return properties;
  }
  
  /**
   * Merges the resolved style into the given properties; a blank or unresolvable ID returns the
   * input object unchanged.
   */
  public final XParagraphProperties mergeParagraphProperties(XParagraphProperties properties, String styleId)
  {
    if ((styleId == null) || (styleId.equals(""))) {
      return properties;
    }
    XParagraphProperties styleProperties = getParagraphProperties(styleId);
    if (styleProperties != null) {
      properties = Style.merge(properties, styleProperties);
    }
    return properties;
  }
  
  public final XTableProperties getTableProperties(String styleId)
  {
    if ((styleId == null) || (styleId.equals(""))) {
      return null;
    }
    if (this.styles.get(styleId) == null) {
      return null;
    }
    Style style = this.styles.get(styleId);
    String basedOn = style.getBasedOn();
    XTableProperties properties = null;
    if ((basedOn == null) || (basedOn.equals(""))) {
      properties = style.getTableProperties();
    } else {
      properties = Style.merge(getTableProperties(basedOn), style.getTableProperties());
    }
    return properties;
  }
  
  public final void setDefaultStyle(DefaultStyle defaultStyle)
  {
    this.defaultStyle = defaultStyle;
  }
  
  public final void addStyle(Style style)
  {
    // A default style whose type is not paragraph, character or table changes no default ID.
    if (style.isDefault)
    {
      if (style.getType().equals(Style.PARAGRAPH)) {
        this.defaultParagraphStyle = style.getStyleId();
      } else if (style.getType().equals(Style.CHARACTER)) {
        this.defaultCharacterStyle = style.getStyleId();
      } else if (style.getType().equals(Style.TABLE)) {
        this.defaultTableStyle = style.getStyleId();
      }
    }
    // Putting an existing ID replaces its style but keeps its slot, because LinkedHashMap keeps
    // the first insertion order, so built-in indexes survive.
    this.styles.put(style.getStyleId(), style);
  }
  
  public final String getDefaultCharacterStyle()
  {
    return this.defaultCharacterStyle;
  }
  
  public final void removeStyle(Style style)
  {
    // Removing drops the key itself, so every later style's indexOfStyle value moves down by one,
    // even when a reserved slot is removed.
    this.styles.remove(style.getStyleId());
  }
  
  /**
   * NAME_TO_ID with ID_TO_NAME, and ID_TO_INDEX with INDEX_TO_ID, are filled as matching pairs;
   * changing one side needs the same change on the other.
   */
  static
  {
    NAME_TO_ID.put("Normal", "Normal");
    NAME_TO_ID.put("Heading 1", "Heading1");
    NAME_TO_ID.put("Heading 2", "Heading2");
    NAME_TO_ID.put("Heading 3", "Heading3");
    NAME_TO_ID.put("Heading 4", "Heading4");
    NAME_TO_ID.put("Heading 5", "Heading5");
    NAME_TO_ID.put("Heading 6", "Heading6");
    NAME_TO_ID.put("Heading 7", "Heading7");
    NAME_TO_ID.put("Heading 8", "Heading8");
    NAME_TO_ID.put("Heading 9", "Heading9");
    NAME_TO_ID.put("Default Paragraph Font", "DefaultParagraphFont");
    NAME_TO_ID.put("Table Normal", "TableNormal");
    NAME_TO_ID.put("No List", "NoList");
    
    ID_TO_NAME = new LinkedHashMap();
    ID_TO_NAME.put("Normal", "Normal");
    ID_TO_NAME.put("Heading1", "Heading 1");
    ID_TO_NAME.put("Heading2", "Heading 2");
    ID_TO_NAME.put("Heading3", "Heading 3");
    ID_TO_NAME.put("Heading4", "Heading 4");
    ID_TO_NAME.put("Heading5", "Heading 5");
    ID_TO_NAME.put("Heading6", "Heading 6");
    ID_TO_NAME.put("Heading7", "Heading 7");
    ID_TO_NAME.put("Heading8", "Heading 8");
    ID_TO_NAME.put("Heading9", "Heading 9");
    ID_TO_NAME.put("DefaultParagraphFont", "Default Paragraph Font");
    ID_TO_NAME.put("TableNormal", "Table Normal");
    ID_TO_NAME.put("NoList", "No List");
    
    ID_TO_INDEX.put("Normal", Integer.valueOf(0));
    ID_TO_INDEX.put("Heading1", Integer.valueOf(1));
    ID_TO_INDEX.put("Heading2", Integer.valueOf(2));
    ID_TO_INDEX.put("Heading3", Integer.valueOf(3));
    ID_TO_INDEX.put("Heading4", Integer.valueOf(4));
    ID_TO_INDEX.put("Heading5", Integer.valueOf(5));
    ID_TO_INDEX.put("Heading6", Integer.valueOf(6));
    ID_TO_INDEX.put("Heading7", Integer.valueOf(7));
    ID_TO_INDEX.put("Heading8", Integer.valueOf(8));
    ID_TO_INDEX.put("Heading9", Integer.valueOf(9));
    ID_TO_INDEX.put("DefaultParagraphFont", Integer.valueOf(65));
    ID_TO_INDEX.put("TableNormal", Integer.valueOf(105));
    ID_TO_INDEX.put("NoList", Integer.valueOf(107));
    
    INDEX_TO_ID = new HashMap();
    INDEX_TO_ID.put(Integer.valueOf(0), "Normal");
    INDEX_TO_ID.put(Integer.valueOf(1), "Heading1");
    INDEX_TO_ID.put(Integer.valueOf(2), "Heading2");
    INDEX_TO_ID.put(Integer.valueOf(3), "Heading3");
    INDEX_TO_ID.put(Integer.valueOf(4), "Heading4");
    INDEX_TO_ID.put(Integer.valueOf(5), "Heading5");
    INDEX_TO_ID.put(Integer.valueOf(6), "Heading6");
    INDEX_TO_ID.put(Integer.valueOf(7), "Heading7");
    INDEX_TO_ID.put(Integer.valueOf(8), "Heading8");
    INDEX_TO_ID.put(Integer.valueOf(9), "Heading9");
    INDEX_TO_ID.put(Integer.valueOf(65), "DefaultParagraphFont");
    INDEX_TO_ID.put(Integer.valueOf(105), "TableNormal");
    INDEX_TO_ID.put(Integer.valueOf(107), "NoList");
  }
  
  public StyleRegistry()
  {
    // reserve the slots of the built-in styles so their indexes stay fixed
    this.styles.put("Normal", null);
    this.styles.put("Heading1", null);
    this.styles.put("Heading2", null);
    this.styles.put("Heading3", null);
    this.styles.put("Heading4", null);
    this.styles.put("Heading5", null);
    this.styles.put("Heading6", null);
    this.styles.put("Heading7", null);
    this.styles.put("Heading8", null);
    this.styles.put("Heading9", null);
    this.styles.put("DefaultParagraphFont", null);
    this.styles.put("TableNormal", null);
    this.styles.put("NoList", null);
    // Reserved_13 and Reserved_14 have no entry in the static tables, yet they push the first
    // custom style to index 15.
    this.styles.put("Reserved_13", null);
    this.styles.put("Reserved_14", null);
  }
}
