package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Circle transition effect, an empty element with neither attributes nor children.
 */
public class Circle extends TransitionEffect {
    public Circle(XPOIFullName name) {
        super(name);
    }

    public Circle(XmlPullParser pullParser) {
        super(pullParser);
    }
}
