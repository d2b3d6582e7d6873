/*
 * Models the DrawingML alphaFloor element as a container with no state of its own. Both
 * constructors defer to the base class: one builds a new element named NAME, the other reads from
 * a pull parser. Parsed attributes are ignored, added children are discarded, and getAttributes
 * returns a new empty table on each call.
 */
package org.apache.poi.xslf.model.effect.alpha;

import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Alpha floor effect (alphaFloor): every alpha below full opacity becomes fully transparent.
 */
public class AlphaFloor extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "alphaFloor");


    public AlphaFloor() {
        super(NAME);
    }

    public AlphaFloor(XmlPullParser parser) {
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

    /**
     * Returns null, while the attribute getter returns an empty table.
     */
    @Override
    public List<XPOIStubObject> getChildren2() {
        return null;
    }
}
