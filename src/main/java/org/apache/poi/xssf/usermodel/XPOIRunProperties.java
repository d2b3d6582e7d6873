/*
 * Holds the font settings of one rich text run in plain fields that its setters fill, several of
 * them through the BooleanStyleObject methods. The class reads no attributes itself, so each value
 * keeps its default (false, 0, null, or "none" for underline) until a setter runs. The getters
 * return the fields as they stand.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.BooleanStyleObject;

/**
 * Run properties (rPr) of a rich text run: the font settings of that part of the text.
 */
public class XPOIRunProperties extends XPOIStubObject implements BooleanStyleObject {
	private boolean bold;
	private boolean italic;
	private boolean strike;
	private boolean outline;
	private boolean shadow;
	/**
	 * setUnderline(null) turns this into "single", so passing null never brings a run back to
	 * "none".
	 */
	private String underline = "none";
	private float fontSize;
	private String name;
	private String scheme;
	/**
	 * Null until setColor runs; no default colour is filled in.
	 */
	private XPOIColor color;
	private int family;
	private byte charset;
	/**
	 * Null until setVertAlign runs; callers use XPOIVertAlign to tell subscript from superscript.
	 */
	private XPOIVertAlign vertAlign;
	private boolean condense;

	public XPOIRunProperties() {
		super();
	}

	public XPOIRunProperties(XmlPullParser parser) {
		super(parser);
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
	 * A u element without val means a single underline.
	 */
	@Override
	public final void setUnderline(String underline) {
		this.underline = underline != null ? underline : "single";
	}

	@Override
	public final void setFontSize(double size) {
		// The double is narrowed to float; the size stays 0 until this runs.
		this.fontSize = (float) size;
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public final void setOutline(boolean outline) {
		this.outline = outline;
	}

	public final void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	public final void setColor(XPOIColor color) {
		this.color = color;
	}

	public final void setFamily(int family) {
		this.family = family;
	}

	/**
	 * A byte holds -128 to 127, so a charset code such as 204 passed as (byte) 204 reads back as
	 * -52.
	 */
	public final void setCharset(byte charset) {
		this.charset = charset;
	}

	public final boolean isBold() {
		return bold;
	}

	public final boolean isItalic() {
		return italic;
	}

	public final boolean isStrike() {
		return strike;
	}

	public final boolean isOutline() {
		return outline;
	}

	public final boolean isShadow() {
		return shadow;
	}

	/**
	 * The underline kind, "none" when the run is not underlined.
	 */
	public final String getUnderline() {
		return underline;
	}

	public final float getFontSize() {
		return fontSize;
	}

	public final String getName() {
		return name;
	}

	public final String getScheme() {
		return scheme;
	}

	public final XPOIColor getColor() {
		return color;
	}

	public final int getFamily() {
		return family;
	}

	public final byte getCharset() {
		return charset;
	}

	public final void setVertAlign(XPOIVertAlign vertAlign) {
		this.vertAlign = vertAlign;
	}

	public final XPOIVertAlign getVertAlign() {
		return vertAlign;
	}

	public final void setCondense(boolean condense) {
		this.condense = condense;
	}

	public final boolean isCondense() {
		return condense;
	}
}
