package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Cover transition effect; its dir attribute is one of the eight directions (l, u, r, d, lu, ru, ld, rd).
 */
public class Cover extends TransitionWithDirection {
    public Cover(XPOIFullName name) {
        super(name);
    }

    public Cover(XmlPullParser pullParser) {
        super(pullParser);
    }
}
