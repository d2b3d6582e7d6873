package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * VML stroke of a legacy shape (v:stroke): whether it is on, its colour, its weight and its other attributes kept as written.
 */
public class VmlStroke extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf("urn:schemas-microsoft-com:vml", "stroke");

	private final Hashtable<String, String> values = new Hashtable<String, String>();

	public VmlStroke() {
		super(NAME);
	}

	public VmlStroke(XmlPullParser parser) {
		super(parser);
	}

	/** The on attribute ("t" or "f"), or null when not given. */
	public final String getOn() {
		return values.get("on");
	}

	/** The color attribute as written (e.g. "#FF0000" or "red"), or null. */
	public final String getColor() {
		return values.get("color");
	}

	/** The weight attribute as written (e.g. "1.5pt"), or null. */
	public final String getWeight() {
		return values.get("weight");
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		values.put(prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName, value);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return new Hashtable<String, String>(values);
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		// no children
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return null;
	}
}
