/*
 * Keeps an XML subtree as generic nodes, so content that is not otherwise modelled can be written
 * back unchanged. parseElement records an element's qualified name, prefixed tag name and
 * attributes. setAttribute("text") adds text nodes as children, and addChild links each child back
 * to its parent. deepCopy, read and write walk the same child tree and restore parent links on
 * each child.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.ExtUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class XWPFRoundtripObject extends XPOIStubObject implements JsonPersistable {
    /**
     * OT_XML marks nodes built from a parser, OT_TEXT marks text nodes created by
     * setAttribute("text").
     */
    public enum ObjectType {
        OT_XML, OT_TEXT
    }

    private ObjectType m_objectType;
    /**
     * Stays null until the first child is added.
     */
    private List<XWPFRoundtripObject> m_children;
    private XPOIFullName m_FullName;
    /**
     * Stays null for an element without attributes; keys carry their prefix, as in "w:val".
     */
    private Hashtable<String, String> m_attributes;
    private String m_tagName;
    private String m_text;
    /**
     * Set by addChild, deepCopy, read and setParent.
     */
    private XPOIStubObject m_parent;

    /**
     * Leaves every field null, including the object type.
     */
    public XWPFRoundtripObject() {}

    /**
     * Text nodes have no tag name, full name or attributes.
     */
    private XWPFRoundtripObject(String s) {
        m_objectType = ObjectType.OT_TEXT;
        m_text = s;
    }

    public XWPFRoundtripObject(XmlPullParser parser) {
        m_objectType = ObjectType.OT_XML;
        m_text = null;
        parseElement(parser);
    }

    /**
     * Null is ignored. The list is created on first add, so getRoundtripChildren() returns null for an
     * element with no children.
     */
    private void addChild(XWPFRoundtripObject stubObject) {
        if (stubObject == null)
            return;
        // The parent link is set before the child joins the list, so every stored child points
        // back to this node.
        stubObject.m_parent = this;
        if (m_children == null)
            m_children = new ArrayList<XWPFRoundtripObject>();

        m_children.add(stubObject);
    }

    /**
     * Copies the tree recursively, so no copied child is shared with the original. The attribute
     * table and full name are still shared by reference, and the root copy keeps the original's
     * parent.
     */
    private XWPFRoundtripObject deepCopy() {
        XWPFRoundtripObject stubObject;
        try {
            stubObject = (XWPFRoundtripObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(
                    "XWPFRoundtripObject does not support clone() functionality!");
        }

        if (m_children != null) {
            stubObject.m_children = new ArrayList<XWPFRoundtripObject>(m_children.size());
            for(XWPFRoundtripObject child : m_children) {
                XWPFRoundtripObject before = child;
                XWPFRoundtripObject after = before.deepCopy();
                // Each child copy is re-parented to the new node, not to the original.
                after.m_parent = stubObject;
                stubObject.m_children.add(after);
            }
        }
        return stubObject;
    }

    public final String getText() {
        return m_text;
    }

    public final String getTagName() {
        return m_tagName;
    }

    @Override
    public final String getAttribute(String s) {
        if (m_attributes != null)
            return m_attributes.get(s);
        else
            return null;
    }

    public final Hashtable<String, String> getAttributes() {
        // Returns the live table, not a copy, or null when there are no attributes.
        return m_attributes;
    }

    public final List<XWPFRoundtripObject> getRoundtripChildren() {
        return m_children;
    }

    @Override
    public String toString() {
        // Child nodes are printed through their own toString, so the whole subtree is output
        // recursively.
        StringBuilder stringbuffer = new StringBuilder();
        stringbuffer.append("name: " + m_tagName);
        if (m_attributes != null && m_attributes.size() > 0)
            stringbuffer.append("\nattributes: " + m_attributes.toString());
        if (m_children != null && m_children.size() > 0)
            stringbuffer.append("\nchildern: " + m_children.toString());
        return stringbuffer.toString();
    }

    @Override
    public final XPOIFullName getFullName() {
        return m_FullName;
    }

    @Override
    public final XPOIStubObject getParent() {
        return m_parent;
    }
    
    public final ObjectType getObjectType() {
        return m_objectType;
    }

    /**
     * Returns the first child whose tag name matches ignoring case, so "W:RPR" finds "w:rPr". Text
     * children have no tag name and are skipped.
     */
    public final XWPFRoundtripObject findChild(String name) {
        if (m_children == null)
            return null;
        for(XWPFRoundtripObject  child:m_children){
            if (child.m_tagName != null && child.m_tagName.equalsIgnoreCase(name))
                return child;
        }

        return null;
        
    }

    @Override
    public final void finishElement() {
        super.finishElement();
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException {
        String s = reader.readString("m_objectType");
        // valueOf throws IllegalArgumentException for a name that is not an ObjectType constant.
        m_objectType = s == null ? null : ObjectType.valueOf(s);
        m_tagName = reader.readString("m_tagName");
        XWPFRoundtripObject children[] = (XWPFRoundtripObject[]) reader.readObjectArray("m_children");
        // Wrapped in an ArrayList because the list from Arrays.asList has a fixed size and
        // addChild could not add to it.
        m_children = children == null ? null : new ArrayList<XWPFRoundtripObject>(Arrays.asList(children));
        if (children != null)
            for (XWPFRoundtripObject child : children)
                if (child != null)
                    child.m_parent = this;
        m_attributes = (Hashtable<String, String>) ExtUtil.readMap(new Hashtable<String, String>(), reader, String.class,
                String.class, "m_attributes");
        String localName = reader.readString("m_FullName");
        // The namespace is read only when a local name was stored, mirroring the two separate keys
        // written in write().
        m_FullName = localName == null ? null : XPOIFullName.valueOf(reader.readString("m_FullNameNamespace"), localName);
        m_text = reader.readString("m_text");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException {
        // Enum toString gives the constant name, which valueOf in read() turns back into the
        // constant.
        writer.writeString(m_objectType == null ? null : m_objectType.toString(), "m_objectType");
        writer.writeString(m_tagName, "m_tagName");
        writer.writeObjects(
                m_children == null ? new XWPFRoundtripObject[0] : m_children
                        .toArray(new XWPFRoundtripObject[m_children.size()]), "m_children");
        ExtUtil.writeMap(m_attributes, writer, String.class, String.class, "m_attributes");
        writer.writeString(m_FullName == null ? null : m_FullName.getNamespace(), "m_FullNameNamespace");
        writer.writeString(m_FullName == null ? null : m_FullName.getLocalName(), "m_FullName");
        writer.writeString(m_text, "m_text");
    }

    @Override
    public final void setAttribute(String s, String s1) {
        // Only the "text" key has an effect: it adds a text child. Element attributes come from
        // parseElement instead.
        if (s.equals("text"))
            addChild(new XWPFRoundtripObject(s1));
    }

    @Override
    public final void setFullName(XPOIFullName fullname) {
        m_FullName = fullname;
    }

    @Override
    public final void addChild(XPOIStubObject object) {
        // Non-roundtrip objects are rejected so that m_children only ever holds
        // XWPFRoundtripObject nodes.
        if (object instanceof XWPFRoundtripObject)
            addChild((XWPFRoundtripObject) object);
        else
            throw new IllegalArgumentException(
                    "May not call XWPFRoundtripObject.addChild() for objects other than XWPFRoundtripObject");
    }
    
    @Override
    public final void parseElement(XmlPullParser in) {

        m_FullName = XPOIFullName.valueOf(in.getNamespace(), in.getName());
        String prefix = in.getPrefix();
        String local = in.getName();
        // With prefix "w" and name "p", the tag name becomes "w:p"; an unprefixed element keeps
        // its bare local name.
        if (prefix != null && prefix.length() != 0) {
            m_tagName = (new StringBuilder(String.valueOf(prefix))).append(":").append(local)
                    .toString();
        } else
            m_tagName = local;
        int attrCount = in.getAttributeCount();
        // Returning early leaves m_attributes null, which getAttribute and toString handle.
        if (attrCount == 0)
            return;
        m_attributes = new Hashtable<String, String>();
        for (int i = 0; i < attrCount; i++) {
            String attrPrefix = in.getAttributePrefix(i);
            local = in.getAttributeName(i);
            String attrValue = in.getAttributeValue(i);
            if (attrPrefix != null && attrPrefix.length() != 0)
                local = (new StringBuilder(String.valueOf(attrPrefix))).append(":").append(local)
                        .toString();
            // If two attributes give the same prefixed key, the later one replaces the earlier.
            m_attributes.put(local.intern(), attrValue.intern());
        }

    }
    
    
    public final String getAttributeValue(String s) {
        return getAttribute(s);
    }
    @Override
    public final void setParent(XPOIStubObject parent) {
        m_parent = parent;
    }
 

    @Override
    public Object clone() {
        return deepCopy();
    }

    @Override
    public final String getQualifiedName() {
        // Null for text nodes and for nodes whose full name was never set.
        return m_FullName != null ? m_FullName.getQualifiedName() : null;
    }
}
