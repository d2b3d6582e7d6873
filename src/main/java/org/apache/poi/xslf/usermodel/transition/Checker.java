package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Checker transition effect; its dir attribute is horz/vert.
 */
public class Checker extends TransitionWithDirection {
    public Checker(XPOIFullName name) {
        super(name);
    }

    public Checker(XmlPullParser pullParser) {
        super(pullParser);
    }
}
