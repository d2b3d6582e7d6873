/*
 * Models a cut slide transition with one optional flag, thruBlk, filled by the parser through
 * addParsedAttribute or by setThruBlk, and written back by getAttributes only when it has a value.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

public class Cut extends TransitionEffect {
    private Boolean thruBlk;

    public Cut(XPOIFullName name) {
        super(name);
    }

    public Cut(XmlPullParser pullParser) {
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
            // Only "1" or "true" give true and any other text gives false, so a parsed "1" is
            // later written back as "true".
            thruBlk = "1".equals(str) || "true".equals(str);
        }
    }

    public final void setThruBlk(boolean thruBlk) {
        this.thruBlk = thruBlk;
    }
}
