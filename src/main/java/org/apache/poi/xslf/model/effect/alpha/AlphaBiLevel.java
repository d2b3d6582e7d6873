/*
 * Holds the single thresh attribute of the alphaBiLevel element as an Integer: parsed when read,
 * written back only when not null, and open to change through setThreshold.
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
 * Alpha bi-level effect (alphaBiLevel): alpha above the threshold becomes opaque, below it transparent.
 */
public class AlphaBiLevel extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "alphaBiLevel");

    private Integer threshold;

    public AlphaBiLevel() {
        super(NAME);
    }

    public AlphaBiLevel(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("thresh".equals(localName)) {
            // The value is trimmed before parsing, so surrounding spaces are accepted; anything
            // that is not a whole int throws NumberFormatException. Other attributes are ignored,
            // so they are not written back.
            threshold = Integer.valueOf(value.trim());
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        // A null threshold, from an element without thresh or from setThreshold(null), leaves the
        // attribute out.
        if (threshold != null) {
            attributes.put("thresh", threshold.toString());
        }
        return attributes;
    }

    @Override
    protected void addChild2(XPOIStubObject child) {
        // no children
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        // No child list: addChild2 discards whatever it receives.
        return null;
    }

    /** The thresh attribute, or null when not given. */
    public final Integer getThreshold() {
        return threshold;
    }

    public final void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }
}
