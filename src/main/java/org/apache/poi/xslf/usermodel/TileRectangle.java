/*
 * A RectangleRegion bound to the TILE_RECTANGLE element name, built blank or from the parser.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class TileRectangle extends RectangleRegion {
	
	public TileRectangle()
	{
		super(ElementNames.TILE_RECTANGLE);
	}
	public TileRectangle(XmlPullParser xpp) {
		super(xpp);
	}
}
