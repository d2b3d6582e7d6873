package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Wipe transition effect; its dir attribute is a side direction (l, u, r, d).
 */
public class Wipe extends TransitionWithDirection {
    public Wipe(XPOIFullName name) {
        super(name);
    }

    public Wipe(XmlPullParser pullParser) {
        super(pullParser);
    }
}
