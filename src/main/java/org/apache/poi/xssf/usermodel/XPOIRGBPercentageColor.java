/*
 * Builds one opaque colour at construction from the element's r, g and b attributes, and getColor
 * returns that same object; a missing attribute counts as 0.
 */
package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * scrgbClr: red, green and blue each given in thousandths of a percent (100000 is full).
 */
public class XPOIRGBPercentageColor extends XPOIColorSchemeColor {
	private XPOIColor color;

	public XPOIRGBPercentageColor(XmlPullParser parser) {
		super(parser);
		color = new XPOIColor((short) 0xFF, component("r"), component("g"), component("b"));
	}

	private short component(String name) {
		String value = getAttribute(name);
		if (value == null) {
			return 0;
		}
		long percent = Long.parseLong(value.endsWith("%") ? value.substring(0, value.length() - 1) : value);
		// Example: 50000 gives 127.5, rounded to 128; anything above 100000 clamps to 255, and a
		// negative value clamps to 0.
		return (short) Math.max(0, Math.min(255, Math.round(percent * 255 / 100000.0)));
	}

	@Override
	public XPOIColor getColor() {
		return color;
	}
}
