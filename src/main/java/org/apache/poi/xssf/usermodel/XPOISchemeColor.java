package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * schemeClr: a reference by name (accent1, tx1, bg2 ...) to a colour of the theme's colour
 * scheme, resolved through XPOIColorScheme.
 */
public class XPOISchemeColor extends XPOIColorSchemeColor {
	private final String schemeName;

	public XPOISchemeColor(XmlPullParser parser) {
		super(parser);
		schemeName = getAttribute("val");
	}

	public final String getSchemeName() {
		return schemeName;
	}

	@Override
	public XPOIColor getColor() {
		if (schemeName == null) {
			return null;
		}
		XPOIColorSchemeColor target = XPOIColorScheme.getColor(schemeName);
		return target != null && target != this ? target.getColor() : null;
	}
}
