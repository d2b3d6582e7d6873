package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Diamond transition effect, an empty element with neither attributes nor children.
 */
public class Diamond extends TransitionEffect {
    public Diamond(XPOIFullName name) {
        super(name);
    }

    public Diamond(XmlPullParser pullParser) {
        super(pullParser);
    }
}
