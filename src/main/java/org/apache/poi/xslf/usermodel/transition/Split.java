/*
 * Models a split transition: orient is kept here, while dir is left to TransitionWithDirection,
 * which both parsing and attribute output delegate to.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

public class Split extends TransitionWithDirection {
    private String orientation;

    public Split(XPOIFullName name) {
        super(name);
    }

    public Split(XmlPullParser pullParser) {
        super(pullParser);
    }

    public final String getOrientation() {
        return orientation;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // The parent returns a fresh table that already holds dir, so orient can be added to it.
        Hashtable<String, String> attributes = super.getAttributes();

        if (orientation != null) {
            attributes.put("orient", orientation);
        }

        return attributes;
    }

    public final void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @Override
    protected final void addParsedAttribute(String reallyName, String str, String attr) {
        if ("orient".equals(reallyName)) {
            this.orientation = str;
        }

        // Runs for every attribute, orient included, so the parent still picks up dir.
        super.addParsedAttribute(reallyName, str, attr);
    }
}
