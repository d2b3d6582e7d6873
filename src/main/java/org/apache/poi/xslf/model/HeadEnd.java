package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * The decoration at the start of a line (headEnd): its type ("none", "triangle", "arrow", "stealth",
 * "diamond", "oval") and its width and length ("sm", "med", "lg").
 */
public class HeadEnd extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "headEnd");

	private final Map<String, String> attributeValues = new LinkedHashMap<String, String>();

	public HeadEnd() {
		super(NAME);
	}

	public HeadEnd(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		attributeValues.put(localName, value);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		// values set to null are not written
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		for (Map.Entry<String, String> entry : attributeValues.entrySet()) {
			if (entry.getValue() != null) {
				attributes.put(entry.getKey(), entry.getValue());
			}
		}
		return attributes;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		// a line end has no children
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return null;
	}

	public final String getType() { return attributeValues.get("type"); }
	public final void setType(String type) { attributeValues.put("type", type); }
	public final String getWidth() { return attributeValues.get("w"); }
	public final void setWidth(String width) { attributeValues.put("w", width); }
	public final String getLength() { return attributeValues.get("len"); }
	public final void setLength(String length) { attributeValues.put("len", length); }
}
