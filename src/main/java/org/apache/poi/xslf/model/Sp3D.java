/*
 * Models a shape's 3D element as four optional attributes (z, extrusionH, contourW and
 * prstMaterial) plus an ordered list of any children the parser delivers. Parsing fills the typed
 * fields, and the getters and setters read and replace them, with null meaning absent.
 * getAttributes turns the non-null fields back into strings for output, so an attribute survives a
 * read and write only if it is one of these four.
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
 * 3D properties of a shape (sp3d): its z offset, extrusion height and contour width in EMUs, preset material and the bevel, extrusion and contour children.
 */
public class Sp3D extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "sp3d");

    /**
     * Kept as a Long while the other numeric attributes use Integer, so z accepts values beyond
     * the int range.
     */
    private Long z;
    private Integer extrusionHeight;
    private Integer contourWidth;
    private String presetMaterial;
    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public Sp3D() {
        super(NAME);
    }

    public Sp3D(XmlPullParser parser) {
        super(parser);
    }

    /**
     * The three numeric attributes are trimmed before parsing, so " 12700 " becomes 12700. A value
     * that is not a whole number, or is outside the range of its field type, makes valueOf throw
     * NumberFormatException. prstMaterial is kept as written, and any other attribute is ignored.
     */
    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("z".equals(localName)) {
            z = Long.valueOf(value.trim());
        }         else if ("extrusionH".equals(localName)) {
            extrusionHeight = Integer.valueOf(value.trim());
        }         else if ("contourW".equals(localName)) {
            contourWidth = Integer.valueOf(value.trim());
        }         else if ("prstMaterial".equals(localName)) {
            presetMaterial = value;
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        // Each field is written only when set, since Hashtable rejects null values. Numbers go
        // back out in plain decimal, so a parsed "007" is written as "7".
        if (z != null) {
            attributes.put("z", z.toString());
        }
        if (extrusionHeight != null) {
            attributes.put("extrusionH", extrusionHeight.toString());
        }
        if (contourWidth != null) {
            attributes.put("contourW", contourWidth.toString());
        }
        if (presetMaterial != null) {
            attributes.put("prstMaterial", presetMaterial);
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

    /** The z attribute, or null when not given. */
    public final Long getZ() {
        return z;
    }

    public final void setZ(Long z) {
        this.z = z;
    }

    /** The extrusionH attribute, or null when not given. */
    public final Integer getExtrusionHeight() {
        return extrusionHeight;
    }

    /**
     * Passing null clears the attribute, so it is left out of getAttributes; the other setters
     * behave the same way.
     */
    public final void setExtrusionHeight(Integer extrusionHeight) {
        this.extrusionHeight = extrusionHeight;
    }

    /** The contourW attribute, or null when not given. */
    public final Integer getContourWidth() {
        return contourWidth;
    }

    public final void setContourWidth(Integer contourWidth) {
        this.contourWidth = contourWidth;
    }

    /** The prstMaterial attribute, or null when not given. */
    public final String getPresetMaterial() {
        return presetMaterial;
    }

    public final void setPresetMaterial(String presetMaterial) {
        this.presetMaterial = presetMaterial;
    }
}
