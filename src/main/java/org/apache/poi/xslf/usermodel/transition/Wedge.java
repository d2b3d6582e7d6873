package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Wedge transition effect, an empty element with neither attributes nor children.
 */
public class Wedge extends TransitionEffect {
    public Wedge(XPOIFullName name) {
        super(name);
    }

    public Wedge(XmlPullParser pullParser) {
        super(pullParser);
    }
}
