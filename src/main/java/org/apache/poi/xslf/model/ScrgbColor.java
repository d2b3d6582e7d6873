/*
 * Holds a color as separate red, green and blue components parsed from hexadecimal attribute text.
 * On request it packs them into one integer with effects applied, and it writes each present
 * component back as hex.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideColorHelper;
import unnamed.ColorMap;
import unnamed.ElementNames;
import unnamed.IoUtils;

public class ScrgbColor extends Color {

	private Integer red;
	private Integer green;
	private Integer blue;

	public ScrgbColor() {
		super(ElementNames.SCRGB_CLR);
	}

	public ScrgbColor(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final Integer getColorValue() {
		// All three components must have been parsed, since each is unboxed before packing.
		int value = IoUtils.packRgb(red.intValue(), green.intValue(), blue.intValue()).intValue();
		return SlideColorHelper.applyEffects(value, colorEffects);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (red != null) {
			// Writes lowercase hex with no prefix, the form addParsedAttribute reads: for example,
			// 255 is written as ff and read back as 255.
			attributes.put("r", Integer.toHexString(red.intValue()));
		}
		if (green != null) {
			attributes.put("g", Integer.toHexString(green.intValue()));
		}
		if (blue != null) {
			attributes.put("b", Integer.toHexString(blue.intValue()));
		}
		return attributes;
	}

	@Override
	public final Color convertTo(ColorMap clrs) {
		return null;
	}

	@Override
	protected final void addParsedAttribute(String localName, String val, String vmlns) {
		if (localName.equals("r")) {
			// Prefixing 0x makes Integer.decode read the text as hex, so ff becomes 255; text that
			// is not hex throws NumberFormatException.
			red = Integer.decode("0x" + val);
		} else if (localName.equals("g")) {
			green = Integer.decode("0x" + val);
		} else if (localName.equals("b")) {
			blue = Integer.decode("0x" + val);
		}
	}
}
