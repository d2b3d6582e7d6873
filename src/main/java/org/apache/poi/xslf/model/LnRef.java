package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A reference to one of the theme's line styles (lnRef): its index and the colour the line is shown in.
 */
public class LnRef extends XSLFFullRoundtripContainer {

	private String idx;
	private Color color;

	public LnRef(XPOIFullName name) {
		super(name);
	}

	public LnRef(XmlPullParser parser) {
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

	/** The line style index (1-based) as written. */
	public final String getIdx() {
		return idx;
	}

	/** The colour the referenced style is shown in, or null. */
	public final Color getColor() {
		return color;
	}
}
