package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * srgbClr: a colour given as six hex digits in its val attribute.
 */
public class XPOIRGBHexColor extends XPOIColorSchemeColor {
	private XPOIColor color;

	public XPOIRGBHexColor(XmlPullParser parser) {
		super(parser);
		String val = getAttribute("val");
		if (val != null) {
			color = new XPOIColor("FF" + val);
		}
	}

	@Override
	public XPOIColor getColor() {
		return color;
	}
}
