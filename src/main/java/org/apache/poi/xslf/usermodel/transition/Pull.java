package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Pull transition effect; its dir attribute is one of the eight directions (l, u, r, d, lu, ru, ld, rd).
 */
public class Pull extends TransitionWithDirection {
    public Pull(XPOIFullName name) {
        super(name);
    }

    public Pull(XmlPullParser pullParser) {
        super(pullParser);
    }
}
