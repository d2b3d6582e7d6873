package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Random transition effect, an empty element with neither attributes nor children.
 */
public class Random extends TransitionEffect {
    public Random(XPOIFullName name) {
        super(name);
    }

    public Random(XmlPullParser pullParser) {
        super(pullParser);
    }
}
