package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Element of the XML tree, that contains children and attributes
 *
 */
public final class XmlElement extends XmlNode {

    /**
     * Insertion order is kept, so attributes render in the order first added.
     */
    public LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
    private String prefix;
    private String localName;
    /**
     * Null until the first child is added; null renders a self-closing tag. An empty list never
     * occurs.
     */
    private ArrayList<XmlNode> children = null;

    public XmlElement(String prefix, String localName) {
        this.localName = localName;
        this.prefix = prefix;
    }

    /**
     * Add child to children list
     *
     * @param aChild
     * @return XmlElement
     */
    public final XmlElement addChild(XmlNode aChild) {

        if (this.children == null) {
            this.children = new ArrayList<XmlNode>();
        }
        this.children.add(aChild);
        return this;
    }

    /**
     * Add text
     *
     * @param text
     * @return XmlElement
     */
    public final XmlElement addText(String text) {
        // Added as a TextNode, so the text is not escaped.
        return this.addChild(new TextNode(text));
    }

    /**
     * Add child element
     *
     * @param prefix - namespace
     * @param localName - element name
     * @return XmlElement
     */
    public final XmlElement addElement(String prefix, String localName) {
        // Returns the new child, not this element, unlike addChild and addText.
        XmlElement res = new XmlElement(prefix, localName);
        this.addChild(res);
        return res;
    }

    /**
     * Add attribute
     *
     * @param prefix - namespace
     * @param attributeName - atribute name
     * @param val - attribute value
     * @return XmlElement
     */
    public final XmlElement addAttribute(String prefix, String attributeName, String val) {
        //First add prefix and colon to attribute name, if any
        putAttribute(prefix, attributeName, val);

        return this;
    }

    @Override
    protected final StringBuilder appendTo(StringBuilder builder) {

        // begin tag
        builder.append("<");
        // Null and empty prefixes both mean no prefix.
        if (prefix != null && !"".equals(prefix)) {
            builder.append(this.prefix).append(":");
        }
        builder.append(this.localName);

        // attributes list
        for (Map.Entry<String, String> e : this.attributes.entrySet()) {
            // Attribute names are written as is; only values go through XmlEscaper.
            builder.append(" ").append(e.getKey()).append("=\"");
            // A null value renders as an empty attribute.
            if (e.getValue() != null) {
                builder.append(XmlEscaper.escape(e.getValue()));
            }
            builder.append("\"");
        }

        if (this.children == null) {
            builder.append("/>");
        } else {
            builder.append(">");
            for (XmlNode n : this.children) {
                n.appendTo(builder);
            }
            // end tag
            builder.append("</");
            if (prefix != null && !"".equals(prefix)) {
                builder.append(this.prefix).append(":");
            }
            builder.append(this.localName).append(">");
        }
        return builder;
    }

    /**
     * Add attribute to the attributes list.
     *
     * @param prefix
     * @param aName
     * @param aVal
     */
    public final void putAttribute(String prefix, String aName, String aVal) {
        // Key becomes prefix:name, e.g. w and val give w:val; the same name under another prefix
        // is a separate key.
        if (prefix != null && !"".equals(prefix)) {
            aName = prefix + ":" + aName;
        }
        // an attribute already there is replaced, no duplicates are created
        this.attributes.put(aName, aVal);
    }
}
