/*
 * Font element for East Asian text, fixed to its element name and otherwise identical to
 * FontProperties.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class EastAsianFont extends FontProperties {
    public EastAsianFont() {
        super(ElementNames.EAST_ASIAN_FONT);
    }

    public EastAsianFont(XmlPullParser parser) {
        super(parser);
    }
}
