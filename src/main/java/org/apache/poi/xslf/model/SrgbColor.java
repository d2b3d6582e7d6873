/*
 * Stores an sRGB color as one integer, parsed from the val attribute or given directly, reports it
 * with the element's color effects applied, and writes it back as hex text.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideColorHelper;
import unnamed.ColorMap;
import unnamed.ElementNames;
import unnamed.IoUtils;

/**
 * A color using the sRGB color space
 */
public class SrgbColor extends Color {

	private Integer value;

	public SrgbColor(int colorValue) {
		super(ElementNames.SRGB_CLR);
		this.value = colorValue;
	}

	public SrgbColor(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final Integer getColorValue() {
		// Requires a value from parsing, the int constructor or setValue; otherwise unboxing
		// fails.
		return SlideColorHelper.applyEffects(value.intValue(), colorEffects);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		// A missing value yields an empty table rather than null.
		if (value != null) {
			attributes.put("val", IoUtils.colorToHex(value.intValue()));
		}
		return attributes;
	}

	@Override
	public final Color convertTo(ColorMap clrs) {
		return this;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	@Override
	protected final void addParsedAttribute(String localName, String val, String vmlns) {
		if (localName.equals("val")) {
			this.value = IoUtils.parseColor(val);
		}
	}

	@Override
	public String toString() {
		return "SrgbColor{" +
				"value=" + value +
				'}';
	}
}
