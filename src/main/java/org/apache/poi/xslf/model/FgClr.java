/*
 * Holds the foreground colour of a pattern fill as a generic child list: addChild2 appends every
 * parsed child in order, getChildren2 returns that same list for writing, and getColor picks out
 * the colour. The element has no attributes of its own, so parsed ones are ignored and
 * getAttributes returns a new empty table.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Foreground colour of a pattern fill (fgClr), holding one colour child.
 */
public class FgClr extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "fgClr");

    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public FgClr() {
        super(NAME);
    }

    public FgClr(XmlPullParser parser) {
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

    /** The colour this element holds, or null when it has none. */
    public final Color getColor() {
        for (XPOIStubObject child : children) {
            // The first Color child is returned; any other children are kept in the list and
            // written back but never returned by this method.
            if (child instanceof Color) {
                return (Color) child;
            }
        }
        return null;
    }
}
