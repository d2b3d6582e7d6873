package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * A darker version of the colour (shade): each colour component is scaled by the amount.
 */
public class Shade extends ColorEffect {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "shade");

	public Shade() {
		super(NAME);
	}

	public Shade(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public int apply(int argb) {
		float factor = Math.max(0f, Math.min(1f, getAmount() / 100000f));
		int r = Math.round(((argb >> 16) & 0xFF) * factor);
		int g = Math.round(((argb >> 8) & 0xFF) * factor);
		int b = Math.round((argb & 0xFF) * factor);
		return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
	}
}
