package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Rotation of a 3D camera or light rig (rot): latitude, longitude and revolution in 60000ths of a degree.
 */
public class Rot extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "rot");

    private Integer lat;
    private Integer lon;
    private Integer rev;

    public Rot() {
        super(NAME);
    }

    public Rot(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("lat".equals(localName)) {
            lat = Integer.valueOf(value.trim());
        }         else if ("lon".equals(localName)) {
            lon = Integer.valueOf(value.trim());
        }         else if ("rev".equals(localName)) {
            rev = Integer.valueOf(value.trim());
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (lat != null) {
            attributes.put("lat", lat.toString());
        }
        if (lon != null) {
            attributes.put("lon", lon.toString());
        }
        if (rev != null) {
            attributes.put("rev", rev.toString());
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

    /** The lat attribute, or null when not given. */
    public final Integer getLat() {
        return lat;
    }

    public final void setLat(Integer lat) {
        this.lat = lat;
    }

    /** The lon attribute, or null when not given. */
    public final Integer getLon() {
        return lon;
    }

    public final void setLon(Integer lon) {
        this.lon = lon;
    }

    /** The rev attribute, or null when not given. */
    public final Integer getRev() {
        return rev;
    }

    public final void setRev(Integer rev) {
        this.rev = rev;
    }

    /** Latitude in degrees, or null when not given. */
    public final Float getLatitudeDegrees() {
        return lat == null ? null : Float.valueOf(lat.intValue() / 60000f);
    }

    /** Longitude in degrees, or null when not given. */
    public final Float getLongitudeDegrees() {
        return lon == null ? null : Float.valueOf(lon.intValue() / 60000f);
    }

    /** Revolution in degrees, or null when not given. */
    public final Float getRevolutionDegrees() {
        return rev == null ? null : Float.valueOf(rev.intValue() / 60000f);
    }
}
