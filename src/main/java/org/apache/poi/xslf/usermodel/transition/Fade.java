/*
 * Models a fade slide transition carrying a single optional thruBlk flag, read from parsed
 * attributes or set directly, and emitted by getAttributes only once it holds a value.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

public class Fade extends TransitionEffect {
    private Boolean thruBlk;

    public Fade(XPOIFullName name) {
        super(name);
    }

    public Fade(XmlPullParser pullParser) {
        super(pullParser);
    }

    public final Boolean getThruBlk() {
        return thruBlk;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();

        if (thruBlk != null) {
            attributes.put("thruBlk", thruBlk.toString());
        }
        return attributes;
    }

    @Override
    protected final void addParsedAttribute(String reallyName, String str, String attr) {
        if ("thruBlk".equals(reallyName)) {
            // Accepts "1" or "true" as true and anything else as false, so a parsed "1" is written
            // back as "true".
            thruBlk = "1".equals(str) || "true".equals(str);
        }
    }

    public final void setThruBlk(boolean thruBlk) {
        this.thruBlk = thruBlk;
    }
}
