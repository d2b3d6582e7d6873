package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * The top side of a cell border; it puts itself into the border set it belongs to.
 */
public class XPOITopBorder extends XPOIBorderEdge {

	public XPOITopBorder(XmlPullParser parser, XPOICellBorders borders) {
		super(parser);
		if (borders != null) {
			borders.setTopBorder(this);
		}
	}
}
