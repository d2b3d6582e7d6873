/*
 * A colour transform that replaces the alpha byte of an ARGB colour with the amount, scaled to 0
 * to 255.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * The opacity of the colour (alpha): 100000 is opaque, 0 transparent.
 */
public class Alpha extends ColorEffect {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "alpha");

	public Alpha() {
		super(NAME);
	}

	public Alpha(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public int apply(int argb) {
		// The amount is clamped to 0..100000 first. Example: 50000 gives 0.5 × 255 = 127.5, which
		// rounds to 128 (0x80).
		int alpha = Math.round(Math.max(0f, Math.min(1f, getAmount() / 100000f)) * 255f);
		return (alpha << 24) | (argb & 0x00FFFFFF);
	}
}
