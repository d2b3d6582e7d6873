package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * Placeholder properties (ph) of a shape: the placeholder's type ("title", "body" ...), index,
 * orientation and size.
 */
public class Ph extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "ph");

	private final Map<String, String> attributeValues = new LinkedHashMap<String, String>();
	private List<XPOIStubObject> otherChildren = new ArrayList<XPOIStubObject>();

	public Ph() {
		super(NAME);
	}

	public Ph(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		attributeValues.put(localName, value);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return new Hashtable<String, String>(attributeValues);
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		otherChildren.add(child);
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return otherChildren;
	}

	@Override
	public void resetState() {
		super.resetState();
		otherChildren = new ArrayList<XPOIStubObject>();
	}

	/** The placeholder type, or null when the element names none (an object placeholder). */
	public final String getType() {
		return attributeValues.get("type");
	}

	public final void setType(String type) {
		attributeValues.put("type", type);
	}

	/** The placeholder index, or null when the element has none. */
	public final Integer getIdx() {
		String idx = attributeValues.get("idx");
		return idx != null ? Integer.valueOf((int) Long.parseLong(idx.trim())) : null;
	}

	public final void setIdx(int idx) {
		attributeValues.put("idx", String.valueOf(idx));
	}
}
