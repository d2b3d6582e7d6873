package org.apache.poi.xslf.usermodel.transition;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

/**
 * Newsflash transition effect, an empty element with neither attributes nor children.
 */
public class Newsflash extends TransitionEffect {
    public Newsflash(XPOIFullName name) {
        super(name);
    }

    public Newsflash(XmlPullParser pullParser) {
        super(pullParser);
    }
}
