/*
 * Colour held as three 0–255 channels plus an alpha, where alpha Integer.MAX_VALUE marks "no
 * colour". Doubles from 0 to 1 are scaled and rounded; an int is unpacked as ARGB except 0, which
 * means no colour, and toArgb packs back, giving 0 for no colour. Text forms hand each channel
 * with 255 to IoUtils.
 */
package com.qo.android.am.pdflib.cpdf;

import java.io.Serializable;

import unnamed.IoUtils;

public class PdfColor implements Serializable {

	private int red;

	private int green;

	private int blue;

	private int alpha = Integer.MAX_VALUE;

	public PdfColor(double red, double green, double blue) {
		super();
		this.alpha = 255;
		// Rounds half up: 0.5 gives 127.5 + 0.5, so 128.
		this.red = (int) (255 * red + 0.5);
		this.green = (int) (255 * green + 0.5);
		this.blue = (int) (255 * blue + 0.5);
	}

	public PdfColor(int rgba) {
		super();
		// Only 0 itself means no colour; e.g. 0x80FF0000 unpacks to alpha 128, red 255, the mask
		// undoing the sign of the shift.
		if (rgba == 0) {
			alpha = Integer.MAX_VALUE;
		} else {
			this.alpha = rgba >> 24 & 0xFF;
			this.red = rgba >> 16 & 0xFF;
			this.green = rgba >> 8 & 0xFF;
			this.blue = rgba & 0xFF;
		}
	}

	public final int toArgb() {
		if (alpha == Integer.MAX_VALUE) {
			return 0;
		} else {
			return alpha << 24 | red << 16 | green << 8 | blue;
		}
	}
	
	public final String formatRed() {
		return IoUtils.formatRatio(red, 10, 255);
	}
	
	public final boolean hasAlpha() {
		return alpha != Integer.MAX_VALUE;
	}

	final String toHexString() {
		StringBuffer string = new StringBuffer();

		// Each channel is padded to two hex digits: red 10, green 255, blue 0 give "0AFF00".
		if (red < 16) {
			string.append('0');
		}
		string.append(Integer.toHexString(red).toUpperCase());

		if (green < 16) {
			string.append('0');
		}
		string.append(Integer.toHexString(green).toUpperCase());

		if (blue < 16) {
			string.append('0');
		}
		string.append(Integer.toHexString(blue).toUpperCase());

		return string.toString();
	}

	public final boolean isGray() {
		// No colour is never gray, although its channels are all 0.
		return alpha != Integer.MAX_VALUE && red == green && green == blue;
	}

	final String toPdfString() {
		StringBuffer s = new StringBuffer();
		s.append('[');
		s.append(IoUtils.formatNumber(red, 10, 255));

		s.append(' ');
		s.append(IoUtils.formatNumber(green, 10, 255));

		s.append(' ');
		s.append(IoUtils.formatNumber(blue, 10, 255));
		s.append(']');
		return s.toString();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(IoUtils.formatRatio(red, 10, 255));
		sb.append(' ');
		sb.append(IoUtils.formatRatio(green, 10, 255));
		sb.append(' ');
		sb.append(IoUtils.formatRatio(blue, 10, 255));
		return sb.toString();
	}

}
