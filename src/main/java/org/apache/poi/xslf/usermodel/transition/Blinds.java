package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Blinds transition effect; its dir attribute is horz/vert.
 */
public class Blinds extends TransitionWithDirection {
    public Blinds(XPOIFullName name) {
        super(name);
    }

    public Blinds(XmlPullParser pullParser) {
        super(pullParser);
    }
}
