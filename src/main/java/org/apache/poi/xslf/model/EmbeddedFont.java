package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import unnamed.SlideNames;

/**
 * A font embedded in the presentation (embeddedFont): its font child names the typeface, the regular, bold, italic and boldItalic children refer to the font parts.
 */
public class EmbeddedFont extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "embeddedFont");

    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public EmbeddedFont() {
        super(NAME);
    }

    public EmbeddedFont(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        return attributes;
    }

    @Override
    protected void addChild2(XPOIStubObject child) {
        children.add(child);
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        return children;
    }

    /** The typeface of the font child, or null when there is none. */
    public final String getTypeface() {
        for (XPOIStubObject child : children) {
            if ("font".equals(child.getFullName().getLocalName())) {
                return child.getAttribute("typeface");
            }
        }
        return null;
    }
}
