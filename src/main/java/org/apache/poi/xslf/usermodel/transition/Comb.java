package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Comb transition effect; its dir attribute is horz/vert.
 */
public class Comb extends TransitionWithDirection {
    public Comb(XPOIFullName name) {
        super(name);
    }

    public Comb(XmlPullParser pullParser) {
        super(pullParser);
    }
}
