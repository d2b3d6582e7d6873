package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Dissolve transition effect, an empty element with neither attributes nor children.
 */
public class Dissolve extends TransitionEffect {
    public Dissolve(XPOIFullName name) {
        super(name);
    }

    public Dissolve(XmlPullParser pullParser) {
        super(pullParser);
    }
}
