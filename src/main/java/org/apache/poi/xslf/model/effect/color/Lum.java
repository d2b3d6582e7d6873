/*
 * Models the DrawingML lum element. It has no children and two optional integer attributes, bright
 * and contrast, each in its own nullable field. Parsing fills the fields, the getters return them,
 * and setBright changes brightness. getAttributes writes only the fields that are set, so an
 * attribute that was absent on reading stays absent.
 */
package org.apache.poi.xslf.model.effect.color;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Brightness and contrast of a picture (lum), in 1000ths of a percent.
 */
public class Lum extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "lum");

	/**
	 * Null means the attribute is absent, not zero, so an explicit "0" is written back as "0"
	 * rather than dropped.
	 */
	private Integer bright;
	private Integer contrast;

	public Lum() {
		super(NAME);
	}

	public Lum(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		// Each value is trimmed before parsing, and a non-numeric one throws
		// NumberFormatException. Any attribute other than these two is ignored.
		if ("bright".equals(localName)) {
			bright = Integer.valueOf(value.trim());
		} else if ("contrast".equals(localName)) {
			contrast = Integer.valueOf(value.trim());
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		// Each attribute is added only when its field is non-null, so an element with neither
		// gives an empty table.
		if (bright != null) {
			attributes.put("bright", bright.toString());
		}
		if (contrast != null) {
			attributes.put("contrast", contrast.toString());
		}
		return attributes;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		// no children
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return null;
	}

	/** The brightness change, or null when not given. */
	public final Integer getBright() {
		return bright;
	}

	public final void setBright(Integer bright) {
		this.bright = bright;
	}

	/** The contrast change, or null when not given. */
	public final Integer getContrast() {
		return contrast;
	}
}
