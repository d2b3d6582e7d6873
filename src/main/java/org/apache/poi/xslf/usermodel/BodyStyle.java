/*
 * Text style for the body-style element, built on TextStyle with no behaviour of its own.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class BodyStyle extends TextStyle {
    public BodyStyle(XmlPullParser xmlParser) {
        super(xmlParser);
    }

    public BodyStyle() {
        super(SlideNames.BODY_STYLE);
    }
}
