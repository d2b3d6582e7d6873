package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * A hue, saturation and luminance shift (the hsl effect with hue, sat and lum, or an animation's
 * hsl offset with h, s and l): hue in 60000ths of a degree, saturation and luminance in 1000ths
 * of a percent. The attribute names read are written back.
 */
public class Hsl extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "hsl");

    private int hue;
    private int saturation;
    private int luminance;
    private boolean shortNames;

    public Hsl() {
        super(NAME);
    }

    public Hsl(XmlPullParser parser) {
        super(parser);
    }

    public final int getHue() {
        return hue;
    }

    public final int getSaturation() {
        return saturation;
    }

    public final int getLuminance() {
        return luminance;
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("hue".equals(localName) || "h".equals(localName)) {
            hue = Integer.parseInt(value.trim());
        } else if ("sat".equals(localName) || "s".equals(localName)) {
            saturation = Integer.parseInt(value.trim());
        } else if ("lum".equals(localName) || "l".equals(localName)) {
            luminance = Integer.parseInt(value.trim());
        }
        if ("h".equals(localName) || "s".equals(localName) || "l".equals(localName)) {
            shortNames = true;
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        attributes.put(shortNames ? "h" : "hue", Integer.toString(hue));
        attributes.put(shortNames ? "s" : "sat", Integer.toString(saturation));
        attributes.put(shortNames ? "l" : "lum", Integer.toString(luminance));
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
}
