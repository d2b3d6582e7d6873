package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * The left side of a cell border; it puts itself into the border set it belongs to.
 */
public class XPOILeftBorder extends XPOIBorderEdge {

	public XPOILeftBorder(XmlPullParser parser, XPOICellBorders borders) {
		super(parser);
		if (borders != null) {
			borders.setLeftBorder(this);
		}
	}
}
