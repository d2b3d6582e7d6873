/*
 * Models a light rig element as two optional string attributes, rig and dir, plus an ordered list
 * of whatever children the parser delivers. Parsing stores the attributes in the fields, and the
 * getters and setters read and replace them. getAttributes turns the non-null ones back into a
 * table for output.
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
 * Light rig of a 3D scene (lightRig): the preset rig, its direction and an optional rot child.
 */
public class LightRig extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "lightRig");

    private String rig;
    private String dir;
    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public LightRig() {
        super(NAME);
    }

    public LightRig(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Only rig and dir are kept, stored as given without trimming or checking; any other attribute
     * is ignored and never appears in getAttributes.
     */
    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("rig".equals(localName)) {
            rig = value;
        }         else if ("dir".equals(localName)) {
            dir = value;
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        // Hashtable rejects null values, so an unset field has to be skipped rather than put.
        if (rig != null) {
            attributes.put("rig", rig);
        }
        if (dir != null) {
            attributes.put("dir", dir);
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

    /** The rig attribute, or null when not given. */
    public final String getRig() {
        return rig;
    }

    /**
     * Passing null leaves rig out of what getAttributes reports; the same holds for setDir.
     */
    public final void setRig(String rig) {
        this.rig = rig;
    }

    /** The dir attribute, or null when not given. */
    public final String getDir() {
        return dir;
    }

    public final void setDir(String dir) {
        this.dir = dir;
    }
}
