/*
 * Keeps each attribute of a diagram relIds element under its local name, in read order, and writes
 * every one back with an "r:" prefix: dm read from r:dm comes back as r:dm. The element carries no
 * children; addChild2 ignores any child and getChildren2 returns null.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The relationship ids of a diagram (dgm:relIds): its data, layout, quick style and colors parts
 * (r:dm, r:lo, r:qs, r:cs), kept for the round trip.
 */
public class RelIds extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(
            "http://schemas.openxmlformats.org/drawingml/2006/diagram", "relIds");

    /**
     * Keys carry no prefix, so the getters look up the bare local names "dm", "lo", "qs" and "cs".
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public RelIds() {
        super(NAME);
    }

    public RelIds(XmlPullParser parser) {
        super(parser);
    }

    /** The relationship id of the diagram data part. */
    public final String getDataId() {
        return values.get("dm");
    }

    public final String getLayoutId() {
        return values.get("lo");
    }

    public final String getQuickStyleId() {
        return values.get("qs");
    }

    public final String getColorsId() {
        return values.get("cs");
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        // The prefix is dropped, and any attribute is kept, not only the four the getters read.
        values.put(localName, value);
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            // Every key gets "r:" whatever prefix it was read with.
            attributes.put("r:" + e.getKey(), e.getValue());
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
}
