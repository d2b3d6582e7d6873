/*
 * Holds one style sheet font as plain fields, filled through setters by whoever reads the font
 * element, or copied from another font, and answers the IFont queries from those fields. Size and
 * family carry separate has-flags so that an unset value can be told apart from one set to 0,
 * while colour and name count as set when non-null. Weight, height in twentieths, underline state,
 * type offset and colour index are worked out on each call rather than stored, so changing a field
 * through its setter changes them too.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.IFont;
import org.xmlpull.v1.XmlPullParser;

import unnamed.BooleanStyleObject;
import unnamed.ChartWorkbook;

/**
 * A font of the style sheet (font element): bold, italic, strike, underline, size, colour, name,
 * family, charset, scheme and vertical alignment. Size, colour, name and family are written back
 * only when set.
 */
public class XPOIFont extends XPOIStubObject implements IFont, BooleanStyleObject {
	/** font weight of bold text */
	private static final short BOLD_WEIGHT = 700;
	private static final short NORMAL_WEIGHT = 400;

	private boolean bold;
	private boolean italic;
	private boolean strike;
	/**
	 * Underline code: 0 none, 1 single, 2 double, 0x21 and 0x22 the single and double accounting
	 * kinds.
	 */
	private byte underline;
	private double fontSize;
	/**
	 * Becomes true once setFontSize runs, even with 0, so an unset size is not mistaken for a zero
	 * one.
	 */
	private boolean hasFontSize;
	private XPOIColor color;
	private String name;
	private int family;
	private boolean hasFamily;
	private byte charset;
	private String scheme;
	private XPOIVertAlign vertAlign;

	public XPOIFont() {
		super();
	}

	public XPOIFont(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Copies every font property of another font.
	 */
	public XPOIFont(XPOIFont other) {
		super();
		this.bold = other.bold;
		this.italic = other.italic;
		this.strike = other.strike;
		this.underline = other.underline;
		this.fontSize = other.fontSize;
		// The has-flags are copied as well, so the copy reports the same set or unset state as the
		// original.
		this.hasFontSize = other.hasFontSize;
		// The colour and vertical alignment objects are shared with the other font, not
		// duplicated.
		this.color = other.color;
		this.name = other.name;
		this.family = other.family;
		this.hasFamily = other.hasFamily;
		this.charset = other.charset;
		this.scheme = other.scheme;
		this.vertAlign = other.vertAlign;
	}

	@Override
	public final void setBold(boolean bold) {
		this.bold = bold;
	}

	@Override
	public final void setItalic(boolean italic) {
		this.italic = italic;
	}

	@Override
	public final void setStrike(boolean strike) {
		this.strike = strike;
	}

	/**
	 * Takes the val of a u element: absent means single, "double" double, "none" none.
	 */
	@Override
	public final void setUnderline(String underline) {
		// Null counts as single, matching a u element without val; any unlisted value, "none"
		// included, clears the underline.
		if (underline == null || "single".equals(underline)) {
			this.underline = 1;
		} else if ("double".equals(underline)) {
			this.underline = 2;
		} else if ("singleAccounting".equals(underline)) {
			this.underline = 0x21;
		} else if ("doubleAccounting".equals(underline)) {
			this.underline = 0x22;
		} else {
			this.underline = 0;
		}
	}

	public final void setUnderline(boolean underline) {
		// Only chooses between none and single, so it replaces a double or accounting code with 1.
		this.underline = (byte) (underline ? 1 : 0);
	}

	@Override
	public final void setFontSize(double size) {
		this.fontSize = size;
		this.hasFontSize = true;
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public final void setColor(XPOIColor color) {
		this.color = color;
	}

	public final void setFamily(int family) {
		this.family = family;
		this.hasFamily = true;
	}

	public final void setCharset(byte charset) {
		this.charset = charset;
	}

	public final void setVertAlign(XPOIVertAlign vertAlign) {
		this.vertAlign = vertAlign;
	}

	@Override
	public final boolean isBold() {
		return bold;
	}

	@Override
	public final boolean isItalic() {
		return italic;
	}

	@Override
	public final boolean isStrikeout() {
		return strike;
	}

	@Override
	public final short getUnderline() {
		return underline;
	}

	@Override
	public final boolean isUnderlined() {
		// Any non-zero code, the accounting ones included, counts as underlined.
		return underline != 0;
	}

	public final double getFontSize() {
		return fontSize;
	}

	public final boolean hasFontSize() {
		return hasFontSize;
	}

	public final XPOIColor getColor() {
		return color;
	}

	public final boolean hasColor() {
		return color != null;
	}

	@Override
	public final String getName() {
		return name;
	}

	public final boolean hasName() {
		return name != null;
	}

	public final int getFamily() {
		return family;
	}

	public final boolean hasFamily() {
		return hasFamily;
	}

	@Override
	public final byte getCharset() {
		return charset;
	}

	public final String getScheme() {
		return scheme;
	}

	public final XPOIVertAlign getVertAlign() {
		return vertAlign;
	}

	/**
	 * Size in twentieths of a point.
	 */
	@Override
	public final short getHeight() {
		// Rounds to the nearest twentieth: 10.03 points gives 200.6, stored as 201.
		return (short) Math.round(fontSize * 20);
	}

	@Override
	public final short getFontHeightInPoints() {
		// Drops the fraction instead of rounding: 11.5 points gives 11.
		return (short) fontSize;
	}

	@Override
	public final short getWeight() {
		return bold ? BOLD_WEIGHT : NORMAL_WEIGHT;
	}

	/**
	 * The red, green and blue of the font colour, null when the font has none.
	 */
	@Override
	public final short[] getRanges() {
		return color != null ? color.getTriplet() : null;
	}

	/**
	 * The palette index of an indexed colour, else 0.
	 */
	@Override
	public final short getColorIndex() {
		// A colour given by rgb or theme gives 0 here even though the font has a colour.
		return color != null && color.isIndexed() ? color.getIndexed() : 0;
	}

	@Override
	@Deprecated
	public final int lookupIndex(ChartWorkbook wb) {
		// Ignores the workbook and gives the same value as getColorIndex.
		return getColorIndex();
	}

	/**
	 * 1 for superscript, 2 for subscript, else 0.
	 */
	@Override
	public final short getTypeOffset() {
		if (vertAlign == null) {
			return 0;
		}
		// Superscript is tested first, so it wins should the alignment report both.
		return (short) (vertAlign.isSuperscript() ? 1 : vertAlign.isSubscript() ? 2 : 0);
	}

	@Override
	public final boolean isSubscript() {
		return vertAlign != null && vertAlign.isSubscript();
	}

	@Override
	public final boolean isSuperscript() {
		return vertAlign != null && vertAlign.isSuperscript();
	}

	/**
	 * Style sheet fonts are never hidden.
	 */
	@Override
	public final boolean isHidden() {
		return false;
	}
}
