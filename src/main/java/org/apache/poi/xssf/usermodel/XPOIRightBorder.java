package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * The right side of a cell border; it puts itself into the border set it belongs to.
 */
public class XPOIRightBorder extends XPOIBorderEdge {

	public XPOIRightBorder(XmlPullParser parser, XPOICellBorders borders) {
		super(parser);
		if (borders != null) {
			borders.setRightBorder(this);
		}
	}
}
