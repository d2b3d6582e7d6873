package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import org.apache.poi.xslf.usermodel.Theme;

import unnamed.ColorMap;

/**
 * A reference to one of the theme's fill styles (fillRef, bgRef): the style index and the colour
 * to show it in.
 */
public class FillReference extends XSLFFullRoundtripContainer {

	private String idx;
	private Color color;

	public FillReference(XPOIFullName name) {
		super(name);
	}

	public FillReference(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		if ("idx".equals(localName)) {
			idx = value;
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (idx != null) {
			attributes.put("idx", idx);
		}
		return attributes;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		if (child instanceof Color) {
			color = (Color) child;
		}
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (color != null) {
			children.add(color);
		}
		return children;
	}

	@Override
	public void resetState() {
		super.resetState();
		color = null;
	}

	/** The style index as written. */
	public final String getIdx() {
		return idx;
	}

	/** The colour the referenced style is shown in, or null. */
	public final Color getColor() {
		return color;
	}

	/**
	 * The theme's fill style of the index (1..999 fill styles, above 1000 background fill styles)
	 * in this reference's colour, or null when the index selects no style.
	 */
	public final Fill resolve(Theme theme, ColorMap colorMap) {
		if (theme == null || idx == null) {
			return null;
		}
		Fill fill = theme.getFill(Integer.parseInt(idx.trim()));
		if (fill == null) {
			return null;
		}
		return color != null ? fill.convertTo(color, colorMap) : fill;
	}
}
