/*
 * Rectangle region bound to the fill-to-rectangle element name, with all behavior inherited from
 * RectangleRegion.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class FillToRectangle extends RectangleRegion {
    public FillToRectangle() {
        super(ElementNames.FILL_TO_RECTANGLE);
    }

    public FillToRectangle(XmlPullParser parser) {
        super(parser);
    }
}
