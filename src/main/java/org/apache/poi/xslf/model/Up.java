package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Up vector of a 3D backdrop (up), with dx, dy and dz in EMUs.
 */
public class Up extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "up");

    private Long dx;
    private Long dy;
    private Long dz;

    public Up() {
        super(NAME);
    }

    public Up(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("dx".equals(localName)) {
            dx = Long.valueOf(value.trim());
        }         else if ("dy".equals(localName)) {
            dy = Long.valueOf(value.trim());
        }         else if ("dz".equals(localName)) {
            dz = Long.valueOf(value.trim());
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (dx != null) {
            attributes.put("dx", dx.toString());
        }
        if (dy != null) {
            attributes.put("dy", dy.toString());
        }
        if (dz != null) {
            attributes.put("dz", dz.toString());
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

    /** The dx attribute, or null when not given. */
    public final Long getDx() {
        return dx;
    }

    public final void setDx(Long dx) {
        this.dx = dx;
    }

    /** The dy attribute, or null when not given. */
    public final Long getDy() {
        return dy;
    }

    public final void setDy(Long dy) {
        this.dy = dy;
    }

    /** The dz attribute, or null when not given. */
    public final Long getDz() {
        return dz;
    }

    public final void setDz(Long dz) {
        this.dz = dz;
    }
}
