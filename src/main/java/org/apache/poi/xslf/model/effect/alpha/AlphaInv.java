/*
 * Models the DrawingML alphaInv element, which has no attributes of its own but keeps its
 * children. Each child passed to addChild2 is appended to one list, and getChildren2 returns that
 * list in arrival order. Parsed attributes are ignored, and getAttributes always returns a new
 * empty table.
 */
package org.apache.poi.xslf.model.effect.alpha;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Alpha inverse effect (alphaInv), with an optional color child kept for the round trip.
 */
public class AlphaInv extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "alphaInv");

    /**
     * getChildren2 returns this same live list, so changes a caller makes to it change what the
     * element holds.
     */
    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public AlphaInv() {
        super(NAME);
    }

    public AlphaInv(XmlPullParser parser) {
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
        // Children are kept as given, with duplicates and of any type, in the order they arrive.
        children.add(child);
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        return children;
    }
}
