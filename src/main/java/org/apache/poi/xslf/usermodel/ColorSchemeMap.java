/*
 * Holds a flat key-to-value map filled from the element's parsed attributes and exposes it both
 * for output and as a live map through getColorMap; the element has no children.
 */
package org.apache.poi.xslf.usermodel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class ColorSchemeMap extends XSLFFullRoundtripContainer {
    protected HashMap<String, String> colorMap = new HashMap<String, String>();

    public ColorSchemeMap(XPOIFullName fullName) {
        super(fullName);
    }

    public ColorSchemeMap(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // A new Hashtable is built from the map on each call, so edits to the result do not reach
        // colorMap.
        return new Hashtable<String, String>(colorMap);
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return null;
    }

    @Override
    protected final void addParsedAttribute(String namespace, String name, String value) {
        // The key comes from the namespace argument and the value from the name argument; a
        // repeated key keeps the last value.
        colorMap.put(namespace, name);
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // no child
    }

    public final HashMap<String, String> getColorMap() {
        return colorMap;
    }

    @Override
    public final void resetState() {
        // Because the map is replaced, a map returned earlier by getColorMap stops tracking this
        // object.
        colorMap = new HashMap<String, String>();
    }

    @Override
    public Object clone() {
        ColorSchemeMap clonedColorSchemeMap = (ColorSchemeMap) super.clone();
        // Entries of this map are added into the clone's colorMap after the superclass copy is
        // made.
        clonedColorSchemeMap.colorMap.putAll(colorMap);
        return clonedColorSchemeMap;
    }
}
