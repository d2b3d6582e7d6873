package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Plus transition effect, an empty element with neither attributes nor children.
 */
public class Plus extends TransitionEffect {
    public Plus(XPOIFullName name) {
        super(name);
    }

    public Plus(XmlPullParser pullParser) {
        super(pullParser);
    }
}
