/*
 * A RectangleRegion tagged with the source rectangle element name, adding no behavior of its own.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class SourceRectangle extends RectangleRegion {

	public SourceRectangle() {
		super(ElementNames.SOURCE_RECTANGLE);
	}

	public SourceRectangle(XmlPullParser xpp) {
		super(xpp);
	}
}
