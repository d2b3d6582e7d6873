package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentContext;
import unnamed.StyleSheetEntry;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.StyleRegistry;

/**
 * One style of a Word document (w:style): its id, name, type, the style it is based on, its
 * paragraph, run, table, row and cell properties, its list properties and its conditional table
 * formats (w:tblStylePr). The static merge methods layer one property set over another; for run
 * and paragraph properties the first argument is the upper layer, whose set values win, for table,
 * row and cell properties the second.
 */
public class Style extends CustomStyleProperties {

    public static final String PARAGRAPH = "paragraph";
    public static final String CHARACTER = "character";
    public static final String TABLE = "table";
    public static final String NUMBERING = "numbering";

    /** Ids of the built-in default paragraph, character and table styles. */
    public static final String DEFAULT_PARAGRAPH_STYLE = "Normal";
    public static final String DEFAULT_CHARACTER_STYLE = "DefaultParagraphFont";
    public static final String DEFAULT_TABLE_STYLE = "TableNormal";

    /** Name, id and type of the document defaults (w:docDefaults) held as a style. */
    protected static final String defaultName = "docDefaults";

    private static final String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    protected String m_name;
    protected String m_styleId;
    protected String m_basedOn;
    protected String m_next;
    protected String m_link;
    /** True when this style is the default one for its type (w:default). */
    public boolean isDefault;
    protected boolean customStyle;
    protected boolean autoRedefine;
    protected boolean hidden;
    protected boolean semiHidden;
    protected boolean locked;
    protected boolean personal;
    protected boolean quickFormat;
    protected IListProperties listProperties;
    /** Conditional table formats by their type (firstRow, band1Vert ...). */
    protected LinkedHashMap<String, TableStyleProperties> tableStyleProperties = new LinkedHashMap<String, TableStyleProperties>();

    public Style() {
    }

    public Style(XmlPullParser p) {
        super(p);
    }

    /**
     * Takes the style's attributes and child elements once the element is parsed.
     */
    @Override
    public void finishElement() {
        String type = getAttribute("type");
        if (type != null) {
            m_type = type;
        }
        String styleId = getAttribute("styleId");
        if (styleId != null) {
            m_styleId = styleId;
        }
        isDefault = isOn(getAttribute("default"));
        customStyle = isOn(getAttribute("customStyle"));
        if (children != null) {
            // If several children of one kind appear, the last one wins.
            for (XPOIStubObject child : children) {
                if (child instanceof TableStyleProperties) {
                    TableStyleProperties conditional = (TableStyleProperties) child;
                    tableStyleProperties.put(conditional.getType(), conditional);
                } else if (child instanceof XParagraphProperties) {
                    paragraphProperties = (XParagraphProperties) child;
                } else if (child instanceof XCharacterProperties) {
                    characterProperties = (XCharacterProperties) child;
                } else if (child instanceof XTableProperties) {
                    tableProperties = (XTableProperties) child;
                } else if (child instanceof TableRowProperties) {
                    tableRowProperties = (TableRowProperties) child;
                } else if (child instanceof TableCellProperties) {
                    tableCellProperties = (TableCellProperties) child;
                }
            }
        }
    }

    private static boolean isOn(String value) {
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on"));
    }

    /** w:name, passed on by the element's reflect processor. */
    @Override
    public void onStringChanged16(String name) {
        m_name = name;
    }

    /** w:basedOn. */
    @Override
    public void onStringChanged15(String basedOn) {
        m_basedOn = basedOn;
    }

    /** w:link. */
    @Override
    public void onStringChanged17(String link) {
        m_link = link;
    }

    /** The style id. */
    @Override
    public void onStringChanged(String styleId) {
        m_styleId = styleId;
    }

    /** w:qFormat. */
    @Override
    public void onBooleanChanged23(Boolean value) {
        quickFormat = value != null && value.booleanValue();
    }

    public final String getStyleId() {
        return m_styleId;
    }

    public final void setStyleId(String styleId) {
        m_styleId = styleId;
    }

    public final String getStyleName() {
        return m_name;
    }

    public final void setStyleName(String name) {
        m_name = name;
    }

    /** The id of the style this one is based on, or null. */
    public final String getBasedOn() {
        return m_basedOn;
    }

    public final void setBasedOn(String basedOn) {
        m_basedOn = basedOn;
    }

    public final String getNextStyle() {
        return m_next;
    }

    public final void setNextStyle(String next) {
        m_next = next;
    }

    public final void setDefault() {
        isDefault = true;
    }

    public final void setCustomStyle() {
        customStyle = true;
    }

    public final void setAutoRedefine() {
        autoRedefine = true;
    }

    public final void setHidden() {
        hidden = true;
    }

    public final void setSemiHidden() {
        semiHidden = true;
    }

    public final void setLocked() {
        locked = true;
    }

    public final void setPersonal() {
        personal = true;
    }

    public final void setQuickFormat(boolean quickFormat) {
        this.quickFormat = quickFormat;
    }

    public final boolean isCustomStyle() {
        return customStyle;
    }

    public final boolean isAutoRedefine() {
        return autoRedefine;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isSemiHidden() {
        return semiHidden;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final boolean isPersonal() {
        return personal;
    }

    public final boolean isQuickFormat() {
        return quickFormat;
    }

    public final IListProperties getListProperties() {
        return listProperties;
    }

    public final void setListProps(IListProperties listProperties) {
        this.listProperties = listProperties;
    }

    /** The conditional table format of the given type, or null. */
    public final TableStyleProperties getTableStyleProperties(String condition) {
        return tableStyleProperties.get(condition);
    }

    public final void setTableStyleProperties(String condition, TableStyleProperties properties) {
        tableStyleProperties.put(condition, properties);
    }

    /** This style's run properties layered over the given inherited ones. */
    public final XCharacterProperties mergeCharacterProperties(XCharacterProperties inherited) {
        return merge(characterProperties, inherited);
    }

    /** This style's paragraph properties layered over the given inherited ones. */
    public final XParagraphProperties mergeParagraphProperties(XParagraphProperties inherited) {
        return merge(paragraphProperties, inherited);
    }

    /**
     * The binary (.doc) style sheet entry of this style; base and next style are given as indexes
     * into the document's style registry (4095 for none).
     */
    public final StyleSheetEntry toStyleSheetEntry(StyleRegistry registry) {
        StyleSheetEntry info = new StyleSheetEntry();
        info.setName(m_name != null ? m_name : m_styleId);
        info.setIndex(registry.indexOfStyle(m_styleId));
        info.setType(PARAGRAPH.equals(m_type) ? 1 : CHARACTER.equals(m_type) ? 2 : TABLE.equals(m_type) ? 3 : NUMBERING.equals(m_type) ? 4 : 0);
        int base = m_basedOn != null ? registry.indexOfStyle(m_basedOn) : -1;
        info.setBaseStyle(base >= 0 ? base : 4095);
        int next = m_next != null ? registry.indexOfStyle(m_next) : -1;
        info.setNextStyle(next >= 0 ? next : 4095);
        info.setAutoRedefine(autoRedefine ? 1 : 0);
        info.setHidden(hidden ? 1 : 0);
        info.setSemiHidden(semiHidden ? 1 : 0);
        info.setLocked(locked ? 1 : 0);
        info.setPersonal(personal ? 1 : 0);
        info.setQuickFormat(quickFormat ? 1 : 0);
        return info;
    }

    @Override
    public void read(JsonObjectReader reader) throws IOException {
        super.read(reader);
        m_name = reader.readString("m_name");
        m_styleId = reader.readString("m_styleId");
        m_basedOn = reader.readString("m_basedOn");
        m_next = reader.readString("m_next");
        listProperties = (IListProperties) reader.readObject("listProperties");
    }

    @Override
    public void write(JsonWriter writer) throws IOException {
        super.write(writer);
        writer.writeString(m_name, "m_name");
        writer.writeString(m_styleId, "m_styleId");
        writer.writeString(m_basedOn, "m_basedOn");
        writer.writeString(m_next, "m_next");
        writer.writeObject(listProperties, "listProperties");
    }

    /** The document's default paragraph properties (w:docDefaults/w:pPrDefault), or null. */
    public static XParagraphProperties getDefaultParagraphProperties(DocumentContext context) {
        DefaultStyle defaults = context.getStyleRegistry().getDefaultStyle();
        return defaults != null ? defaults.getParagraphProperties() : null;
    }

    /** The paragraph properties the paragraph's style (or the default paragraph style) gives. */
    public static XParagraphProperties getStyleParagraphProperties(XParagraph paragraph, DocumentContext context) {
        StyleRegistry registry = context.getStyleRegistry();
        String styleId = paragraph.getStyleId();
        if (styleId == null || styleId.length() == 0) {
            styleId = registry.getDefaultParagraphStyle();
        }
        return registry.getParagraphProperties(styleId);
    }

    /** The document's default run properties (w:docDefaults/w:rPrDefault), or null. */
    public static XCharacterProperties getDefaultCharacterProperties(DocumentContext context) {
        DefaultStyle defaults = context.getStyleRegistry().getDefaultStyle();
        return defaults != null ? defaults.getCharacterProperties() : null;
    }

    /** The run properties the paragraph's style (or the default paragraph style) gives. */
    public static XCharacterProperties getStyleCharacterProperties(XParagraph paragraph, DocumentContext context) {
        StyleRegistry registry = context.getStyleRegistry();
        String styleId = paragraph.getStyleId();
        if (styleId == null || styleId.length() == 0) {
            styleId = registry.getDefaultParagraphStyle();
        }
        return registry.getCharacterProperties(styleId);
    }

    /** The paragraph's own properties layered over its style's and the document defaults. */
    public static XParagraphProperties getEffectiveParagraphProperties(XParagraph paragraph, DocumentContext context) {
        XParagraphProperties result = merge(getStyleParagraphProperties(paragraph, context), getDefaultParagraphProperties(context));
        result = merge(paragraph.getProps(), result);
        return result != null ? result : new XParagraphProperties();
    }

    /**
     * The run properties a run of the paragraph shows: its own properties layered over its character
     * style's, the paragraph style's and the document defaults.
     */
    public static XCharacterProperties getEffectiveCharacterProperties(XParagraph paragraph, XCharacterProperties runProperties,
            DocumentContext context) {
        XCharacterProperties result = merge(getStyleCharacterProperties(paragraph, context), getDefaultCharacterProperties(context));
        String runStyleId = runProperties != null ? runProperties.getStyleId() : null;
        if (runStyleId != null && runStyleId.length() > 0) {
            result = merge(context.getStyleRegistry().getCharacterProperties(runStyleId), result);
        }
        result = merge(runProperties, result);
        return result != null ? result : new XCharacterProperties();
    }

    public static XCharacterProperties merge(XCharacterProperties upper, XCharacterProperties lower) {
        return mergeObjects(upper, lower);
    }

    public static XParagraphProperties merge(XParagraphProperties upper, XParagraphProperties lower) {
        return mergeObjects(upper, lower);
    }

    // The table, row, cell and conditional properties are layered the other way round: their
    // callers give the base (the style it is based on, the whole table) first and what overrides
    // it (the style's own, a band or corner, the table's own properties) second.

    public static XTableProperties merge(XTableProperties base, XTableProperties override) {
        return mergeObjects(override, base);
    }

    public static TableRowProperties merge(TableRowProperties base, TableRowProperties override) {
        return mergeObjects(override, base);
    }

    public static TableCellProperties merge(TableCellProperties base, TableCellProperties override) {
        return mergeObjects(override, base);
    }

    public static TableStyleProperties merge(TableStyleProperties base, TableStyleProperties override) {
        return mergeObjects(override, base);
    }

    /**
     * Layers upper over lower and returns a new object; neither argument is changed. A value of
     * upper counts as set when it differs from the value a new instance has (null or "" for
     * objects). Property objects held by both sides are merged the same way; the
     * booleanValues/booleanPresence pairs are merged bit by bit.
     */
    @SuppressWarnings("unchecked")
    private static <T extends XPOIStubObject> T mergeObjects(T upper, T lower) {
        if (upper == null && lower == null) {
            return null;
        }
        try {
            if (upper == null) {
                return (T) lower.clone();
            }
            if (lower == null) {
                return (T) upper.clone();
            }
            T result = (T) lower.clone();
            Object fresh = newInstance(upper.getClass());
            for (Class<?> c = upper.getClass(); c != null && c != XPOIStubObject.class && c != Object.class; c = c.getSuperclass()) {
                if (!c.isInstance(lower)) {
                    continue;
                }
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (Modifier.isTransient(mod)) {
                        // Transient objects (a picture's span, a layout) stay with the object they were set on.
                        field.set(result, field.get(fresh));
                        continue;
                    }
                    mergeField(field, upper, lower, result, fresh);
                }
            }
            return result;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException("Properties not cloneable: " + (upper != null ? upper : lower).getClass(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static void mergeField(Field field, Object upper, Object lower, Object result, Object fresh) throws IllegalAccessException {
        String name = field.getName();
        if (name.equals("booleanValues") && field.getType() == int.class) {
            Field presence = findField(field.getDeclaringClass(), "booleanPresence");
            if (presence != null) {
                int upperPresent = presence.getInt(upper);
                field.setInt(result, (field.getInt(lower) & ~upperPresent) | (field.getInt(upper) & upperPresent));
                return;
            }
        }
        if (name.equals("booleanPresence") && field.getType() == int.class) {
            field.setInt(result, field.getInt(lower) | field.getInt(upper));
            return;
        }
        Object value = field.get(upper);
        if (field.getType().isPrimitive()) {
            Object unset = fresh != null ? field.get(fresh) : zero(field.getType());
            if (!value.equals(unset)) {
                field.set(result, value);
            }
            return;
        }
        // The value a new instance has (null, or the "" of a run's font name and colours) is unset.
        if (value == null || (fresh != null && value.equals(field.get(fresh)))) {
            return;
        }
        Object below = field.get(lower);
        if (below != null && below.getClass() == value.getClass() && value instanceof XPOIStubObject && !(value instanceof XPOIBlock)) {
            field.set(result, mergeObjects((XPOIStubObject) value, (XPOIStubObject) below));
        } else if (value instanceof Object[] && below instanceof Object[] && ((Object[]) below).length == ((Object[]) value).length) {
            // The sides of borders and margins are layered one by one: an empty side is unset.
            Object[] sides = ((Object[]) below).clone();
            for (int i = 0; i < sides.length; i++) {
                if (((Object[]) value)[i] != null) {
                    sides[i] = ((Object[]) value)[i];
                }
            }
            field.set(result, sides);
        } else {
            field.set(result, value);
        }
    }

    private static Field findField(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) return Boolean.FALSE;
        if (type == char.class) return Character.valueOf((char) 0);
        if (type == byte.class) return Byte.valueOf((byte) 0);
        if (type == short.class) return Short.valueOf((short) 0);
        if (type == int.class) return Integer.valueOf(0);
        if (type == long.class) return Long.valueOf(0L);
        if (type == float.class) return Float.valueOf(0f);
        return Double.valueOf(0d);
    }
}
