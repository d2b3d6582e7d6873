/*
 * Models a wheel transition whose spokes count is parsed from the attributes or set directly, and
 * written back only when present.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

public class Wheel extends TransitionEffect {
    private Integer spokes;

    public Wheel(XPOIFullName name) {
        super(name);
    }

    public Wheel(XmlPullParser pullParser) {
        super(pullParser);
    }

    public final int getSpokes() {
        // Returns 4 when no count was parsed or set; that default is not written out by
        // getAttributes.
        return spokes != null ? spokes : 4;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (spokes != null) {
            attributes.put("spokes", spokes.toString());
        }
        return attributes;
    }

    public final void setSpokes(Integer spokes) {
        this.spokes = spokes;
    }

    @Override
    protected final void addParsedAttribute(String reallyName, String str, String attr) {
        if ("spokes".equals(reallyName)) {
            // Text that is not a number makes Integer.parseInt throw NumberFormatException.
            spokes = Integer.parseInt(str);
        }
    }
}
