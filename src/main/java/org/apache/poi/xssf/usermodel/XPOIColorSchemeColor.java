package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A DrawingML colour element (srgbClr, sysClr, schemeClr, hslClr, prstClr, scrgbClr). Each kind
 * resolves its attributes to an XPOIColor.
 */
public class XPOIColorSchemeColor extends XPOIStubObject {

	public XPOIColorSchemeColor(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * The resolved colour. By default the last computed colour.
	 */
	public XPOIColor getColor() {
		return getLastColor();
	}

	/**
	 * The last computed colour the element carries, null when it carries none.
	 */
	public XPOIColor getLastColor() {
		return null;
	}

	static XPOIColor opaque(int rgb) {
		return new XPOIColor((short) 0xFF, (short) ((rgb >> 16) & 0xFF), (short) ((rgb >> 8) & 0xFF),
				(short) (rgb & 0xFF));
	}
}
