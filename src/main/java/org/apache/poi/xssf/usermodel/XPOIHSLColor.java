/*
 * Converts the hslClr attributes to an opaque RGB colour once, in the constructor, and getColor
 * returns that stored colour instead of the base class default.
 */
package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * hslClr: hue in 60000ths of a degree, saturation and luminance in thousandths of a percent.
 */
public class XPOIHSLColor extends XPOIColorSchemeColor {
	private XPOIColor color;

	public XPOIHSLColor(XmlPullParser parser) {
		super(parser);
		// Hue becomes a fraction of a full turn: 10800000 (180 degrees) gives 0.5.
		double hue = value("hue") / 60000.0 / 360.0;
		double sat = value("sat") / 100000.0;
		double lum = value("lum") / 100000.0;
		double r, g, b;
		if (sat == 0) {
			r = g = b = lum;
		} else {
			double q = lum < 0.5 ? lum * (1 + sat) : lum + sat - lum * sat;
			double p = 2 * lum - q;
			r = hueToRgb(p, q, hue + 1.0 / 3);
			g = hueToRgb(p, q, hue);
			b = hueToRgb(p, q, hue - 1.0 / 3);
		}
		color = new XPOIColor((short) 0xFF, (short) Math.round(r * 255), (short) Math.round(g * 255),
				(short) Math.round(b * 255));
	}

	private long value(String name) {
		String value = getAttribute(name);
		// A missing attribute reads as 0, so an element without sat gives a grey of its luminance.
		return value != null ? Long.parseLong(value) : 0;
	}

	private static double hueToRgb(double p, double q, double t) {
		// Wraps t back into 0 to 1 once, since the red and blue offsets of a third can push it
		// outside.
		if (t < 0) t += 1;
		if (t > 1) t -= 1;
		if (t < 1.0 / 6) return p + (q - p) * 6 * t;
		if (t < 1.0 / 2) return q;
		if (t < 2.0 / 3) return p + (q - p) * (2.0 / 3 - t) * 6;
		return p;
	}

	@Override
	public XPOIColor getColor() {
		return color;
	}
}
