package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * prstClr: a colour named in its val attribute ("red", "black", ...). Names the platform does not
 * know give no colour.
 */
public class XPOIPresetColor extends XPOIColorSchemeColor {
	private XPOIColor color;

	public XPOIPresetColor(XmlPullParser parser) {
		super(parser);
		String val = getAttribute("val");
		if (val != null) {
			try {
				color = opaque(android.graphics.Color.parseColor(val.toLowerCase()) & 0xFFFFFF);
			} catch (IllegalArgumentException e) {
				color = null;
			}
		}
	}

	@Override
	public XPOIColor getColor() {
		return color;
	}
}
