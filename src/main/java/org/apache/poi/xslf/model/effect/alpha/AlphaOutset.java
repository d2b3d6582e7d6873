/*
 * Models the DrawingML alphaOutset element, with no children and one optional long attribute, rad.
 * A parsed rad value and setRadius share one field, and getAttributes writes rad back out only
 * when that field is set. Any other attribute is dropped.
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
 * Alpha inset/outset effect (alphaOutset) by the radius rad, in EMUs.
 */
public class AlphaOutset extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "alphaOutset");

    /**
     * A Long, so large values fit. Null until rad is parsed or set, and then getAttributes leaves
     * rad out.
     */
    private Long radius;

    public AlphaOutset() {
        super(NAME);
    }

    public AlphaOutset(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("rad".equals(localName)) {
            // Trimmed before parsing, so " 12700 " gives 12700. A non-numeric value throws
            // NumberFormatException. A later rad replaces an earlier one.
            radius = Long.valueOf(value.trim());
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (radius != null) {
            attributes.put("rad", radius.toString());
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

    /** The rad attribute, or null when not given. */
    public final Long getRadius() {
        return radius;
    }

    public final void setRadius(Long radius) {
        this.radius = radius;
    }
}
