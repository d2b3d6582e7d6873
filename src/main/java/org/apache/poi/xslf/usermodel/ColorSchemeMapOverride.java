/*
 * Wraps either a master-mapping marker or a ColorSchemeMap override child. addChild2 records which
 * one arrived, and getChildren2 writes back one of them, with the marker taking precedence.
 * getColorMap exposes the override map only when no marker was seen.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;
import unnamed.SlideNames;

public class ColorSchemeMapOverride extends XSLFFullRoundtripContainer {
    private ColorSchemeMap colorMap;
    /**
     * Set to true once a child named MASTER_CLR_MAPPING is seen and null otherwise; only whether
     * it is null is ever tested.
     */
    private Boolean masterClrMapping;

    public ColorSchemeMapOverride() {
        super(SlideNames.COLOR_MAP_OVERRIDE);
    }

    public ColorSchemeMapOverride(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (masterClrMapping != null) {
            // A new bare stub is emitted for the marker instead of the parsed child, and colorMap
            // is skipped even when both were parsed.
            children.add(new XPOIStubObject(ElementNames.MASTER_CLR_MAPPING));
        } else if (colorMap != null) {
            children.add(colorMap);
        }
        return children;
    }

    @Override
    public final void finishElement() {
        super.finishElement();
    }

    /**
     * Attributes of this element are discarded, which matches getAttributes returning null.
     */
    @Override
    protected final void addParsedAttribute(String namespace, String name, String value) {
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        if (child.getFullName().equals(ElementNames.MASTER_CLR_MAPPING)) {
            masterClrMapping = true;
        } else if (child instanceof ColorSchemeMap) {
            colorMap = (ColorSchemeMap) child;
        }
    }

    public final HashMap<String, String> getColorMap() {
        // Returns null when the master-mapping marker was seen or colorMap is not set; otherwise
        // returns the live map from colorMap.
        return this.masterClrMapping != null || colorMap == null ? null : colorMap.getColorMap();
    }
}
