/*
 * Reads a system color from parser attributes at construction; lastClr becomes an XPOIColor, so
 * "1F1F1F" turns into "FF1F1F1F".
 */
package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

public class XPOISystemColor extends XPOIColorSchemeColor {
	private String value;
	private XPOIColor lastValue;

	public XPOISystemColor(XmlPullParser parser) {
		super(parser);

		String val = getAttribute("val");

		if (val != null) {
			value = val;
		}

		String lastClr = getAttribute("lastClr");

		if (lastClr != null) {
			// prefix with a fully opaque alpha channel
			lastValue = new XPOIColor("FF" + lastClr);
		}
	}

	/**
	 * Returns null when the element had no lastClr attribute.
	 */
	@Override
	public final XPOIColor getLastColor() {
		return lastValue;
	}
}
