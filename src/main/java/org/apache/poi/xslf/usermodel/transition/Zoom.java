package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Zoom transition effect; its dir attribute is in/out.
 */
public class Zoom extends TransitionWithDirection {
    public Zoom(XPOIFullName name) {
        super(name);
    }

    public Zoom(XmlPullParser pullParser) {
        super(pullParser);
    }
}
