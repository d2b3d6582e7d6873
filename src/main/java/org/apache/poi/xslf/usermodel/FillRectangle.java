/*
 * Rectangle region bound to the fill-rectangle element name, with all behavior inherited from
 * RectangleRegion.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class FillRectangle extends RectangleRegion {
    public FillRectangle() {
        super(ElementNames.FILL_RECTANGLE);
    }

    public FillRectangle(XmlPullParser parser) {
        super(parser);
    }
}
