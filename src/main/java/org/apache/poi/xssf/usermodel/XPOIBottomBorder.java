package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * The bottom side of a cell border; it puts itself into the border set it belongs to.
 */
public class XPOIBottomBorder extends XPOIBorderEdge {

	public XPOIBottomBorder(XmlPullParser parser, XPOICellBorders borders) {
		super(parser);
		if (borders != null) {
			borders.setBottomBorder(this);
		}
	}
}
