package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * RandomBar transition effect; its dir attribute is horz/vert.
 */
public class RandomBar extends TransitionWithDirection {
    public RandomBar(XPOIFullName name) {
        super(name);
    }

    public RandomBar(XmlPullParser pullParser) {
        super(pullParser);
    }
}
