package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.ShortArrayProvider;

/**
 * Spreadsheet colour: an ARGB value, or a reference to the automatic, theme or indexed colour,
 * with an optional tint, as read from a color, fgColor, bgColor or rgbColor element.
 */
public class XPOIColor implements ShortArrayProvider {
	private boolean auto;
	private boolean themed;
	private boolean indexedColor;
	private int theme;
	private short indexed;
	private double tint;
	/** alpha, red, green, blue */
	private final short[] argb = new short[4];

	/**
	 * Builds a colour from an ARGB hex string such as "FF1F497D". A six digit string is taken as
	 * opaque RGB.
	 */
	public XPOIColor(String argbHex) {
		setARGBHex(argbHex);
	}

	public XPOIColor(short alpha, short red, short green, short blue) {
		argb[0] = alpha;
		argb[1] = red;
		argb[2] = green;
		argb[3] = blue;
	}

	/**
	 * Reads the auto, theme, indexed, rgb and tint attributes of a colour element.
	 */
	public XPOIColor(XPOIStubObject element) {
		String value = element.getAttribute("auto");
		auto = value != null && ("1".equals(value) || "true".equals(value));
		value = element.getAttribute("theme");
		if (value != null) {
			themed = true;
			theme = Integer.parseInt(value);
		}
		value = element.getAttribute("indexed");
		if (value != null) {
			indexedColor = true;
			indexed = Short.parseShort(value);
			XPOIColor paletteColor = XPOIIndexedColors.getInstance().getColor(indexed);
			if (paletteColor != null) {
				System.arraycopy(paletteColor.argb, 0, argb, 0, 4);
			}
		}
		value = element.getAttribute("rgb");
		if (value != null) {
			setARGBHex(value);
		}
		value = element.getAttribute("tint");
		if (value != null) {
			tint = Double.parseDouble(value);
		}
	}

	private void setARGBHex(String hex) {
		if (hex == null) {
			return;
		}
		if (hex.length() == 6) {
			hex = "FF" + hex;
		}
		long value = Long.parseLong(hex, 16);
		argb[0] = (short) ((value >> 24) & 0xFF);
		argb[1] = (short) ((value >> 16) & 0xFF);
		argb[2] = (short) ((value >> 8) & 0xFF);
		argb[3] = (short) (value & 0xFF);
	}

	public final boolean isAuto() {
		return auto;
	}

	public final boolean isThemed() {
		return themed;
	}

	public final int getTheme() {
		return theme;
	}

	public final boolean isIndexed() {
		return indexedColor;
	}

	public final short getIndexed() {
		return indexed;
	}

	public final double getTint() {
		return tint;
	}

	/**
	 * The colour as an eight digit upper-case ARGB hex string.
	 */
	public final String getARGBHex() {
		StringBuilder sb = new StringBuilder(8);
		for (short component : argb) {
			String hex = Integer.toHexString(component & 0xFF).toUpperCase();
			if (hex.length() < 2) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * A copy of the components in the order alpha, red, green, blue.
	 */
	public final short[] getARGB() {
		return argb.clone();
	}

	/**
	 * The red, green and blue components.
	 */
	public final short[] getTriplet() {
		return new short[] {argb[1], argb[2], argb[3]};
	}

	/**
	 * An automatic colour has no value of its own.
	 */
	@Override
	public final boolean isReady() {
		return !auto;
	}

	@Override
	public final short[] getValues() {
		return getTriplet();
	}

	@Override
	public final short[] getDefaults() {
		return getARGB();
	}
}
