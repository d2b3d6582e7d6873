package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import unnamed.ColorMap;

import unnamed.ElementNames;

/**
 * Group fill (grpFill): the shape takes the fill of the group it belongs to, so it has no colour of its own.
 */
public class GroupFill extends Fill {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "grpFill");


    public GroupFill() {
        super(NAME);
    }

    public GroupFill(XmlPullParser parser) {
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
        // no children
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        return null;
    }

    /** A group fill has no colour to replace, so the fill itself is returned. */
    @Override
    public Fill convertTo(Color color, ColorMap colorMap) {
        return this;
    }
}
