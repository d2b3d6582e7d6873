package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideColorHelper;
import unnamed.ColorMap;
import unnamed.ElementNames;

/**
 * A color given by hue, saturation and luminance (hslClr). Held as whole degrees (0..359) and
 * percents (0..100), the units the colour animations interpolate in; the XML attributes are in
 * 60000ths of a degree and 1000ths of a percent.
 */
public class HslColor extends Color {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "hslClr");

	private int hue;
	private int saturation;
	private int luminance;

	public HslColor() {
		super(NAME);
	}

	public HslColor(XmlPullParser parser) {
		super(parser);
	}

	/** Hue in degrees. */
	public final int getHue() {
		return hue;
	}

	public final void setHue(int hue) {
		this.hue = hue;
	}

	/** Saturation in percent. */
	public final int getSaturation() {
		return saturation;
	}

	public final void setSaturation(int saturation) {
		this.saturation = saturation;
	}

	/** Luminance in percent. */
	public final int getLuminance() {
		return luminance;
	}

	public final void setLuminance(int luminance) {
		this.luminance = luminance;
	}

	/**
	 * The opaque RGB colour of hue, saturation and luminance, with the colour effects applied.
	 */
	@Override
	public final Integer getColorValue() {
		return SlideColorHelper.applyEffects(SlideColorHelper.hslToRgb(hue, saturation, luminance),
				colorEffects);
	}

	/**
	 * An HSL value does not depend on the color map, so the same instance is returned.
	 */
	@Override
	public final Color convertTo(ColorMap colorMap) {
		return this;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		attributes.put("hue", Integer.toString(hue * 60000));
		attributes.put("sat", Integer.toString(saturation * 1000));
		attributes.put("lum", Integer.toString(luminance * 1000));
		return attributes;
	}

	@Override
	protected final void addParsedAttribute(String localName, String value, String prefix) {
		if ("hue".equals(localName)) {
			hue = Math.round(Long.parseLong(value.trim()) / 60000f);
		} else if ("sat".equals(localName)) {
			saturation = Math.round(Long.parseLong(value.trim()) / 1000f);
		} else if ("lum".equals(localName)) {
			luminance = Math.round(Long.parseLong(value.trim()) / 1000f);
		}
	}
}
