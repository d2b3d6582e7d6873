package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * One dash stop of a custom dash (ds): dash and space lengths in 1000ths of a percent of the line width.
 */
public class Ds extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "ds");

    private Integer dashLength;
    private Integer spaceLength;

    public Ds() {
        super(NAME);
    }

    public Ds(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("d".equals(localName)) {
            dashLength = Integer.valueOf(value.trim());
        }         else if ("sp".equals(localName)) {
            spaceLength = Integer.valueOf(value.trim());
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (dashLength != null) {
            attributes.put("d", dashLength.toString());
        }
        if (spaceLength != null) {
            attributes.put("sp", spaceLength.toString());
        }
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

    /** The d attribute, or null when not given. */
    public final Integer getDashLength() {
        return dashLength;
    }

    public final void setDashLength(Integer dashLength) {
        this.dashLength = dashLength;
    }

    /** The sp attribute, or null when not given. */
    public final Integer getSpaceLength() {
        return spaceLength;
    }

    public final void setSpaceLength(Integer spaceLength) {
        this.spaceLength = spaceLength;
    }
}
