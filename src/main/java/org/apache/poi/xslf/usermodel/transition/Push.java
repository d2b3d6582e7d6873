package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Push transition effect; its dir attribute is a side direction (l, u, r, d).
 */
public class Push extends TransitionWithDirection {
    public Push(XPOIFullName name) {
        super(name);
    }

    public Push(XmlPullParser pullParser) {
        super(pullParser);
    }
}
