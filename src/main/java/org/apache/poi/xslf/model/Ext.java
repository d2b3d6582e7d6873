/*
 * Keeps an extension element so it can be written back: the uri attribute is stored during parsing
 * and returned by getAttributes, and every child is appended in parse order to the list that
 * getChildren2 returns. Children are not interpreted here; only the uri has a getter and setter.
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
 * An extension element (ext) kept for the round trip: its uri and its unparsed children.
 */
public class Ext extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "ext");

    private String uri;
    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public Ext() {
        super(NAME);
    }

    public Ext(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        // Attributes other than uri are dropped, so getAttributes never writes them back.
        if ("uri".equals(localName)) {
            uri = value;
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        // A missing uri is left out of the table rather than written empty; Hashtable also rejects
        // null values.
        if (uri != null) {
            attributes.put("uri", uri);
        }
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

    /** The uri attribute, or null when not given. */
    public final String getUri() {
        return uri;
    }

    public final void setUri(String uri) {
        this.uri = uri;
    }
}
