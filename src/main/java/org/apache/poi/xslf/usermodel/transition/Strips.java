package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Strips transition effect; its dir attribute is a corner direction (lu, ru, ld, rd).
 */
public class Strips extends TransitionWithDirection {
    public Strips(XPOIFullName name) {
        super(name);
    }

    public Strips(XmlPullParser pullParser) {
        super(pullParser);
    }
}
