/*
 * Models the common non-visual properties (cNvPr) of a shape. Every parsed attribute goes into one
 * insertion-ordered map, and the id, name and hidden accessors read and write that same map.
 * Children are kept in a list in arrival order. getAttributes and getChildren2 expose the map and
 * list for writing back, and resetState clears only the children.
 */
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
 * Common non-visual properties of a shape (cNvPr): its id, name, description and whether it is
 * hidden; its hyperlinks and extensions are kept as children.
 */
public class CNvPr extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "cNvPr");

	/**
	 * Holds every attribute under its local name, prefix dropped. A repeated name keeps the later
	 * value.
	 */
	private final Map<String, String> attributeValues = new LinkedHashMap<String, String>();
	private List<XPOIStubObject> otherChildren = new ArrayList<XPOIStubObject>();

	public CNvPr() {
		super(NAME);
	}

	public CNvPr(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		attributeValues.put(localName, value);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		// A copy, so changes to the returned table do not reach the stored attributes.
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
		// The attribute map is left as it is; only the child list is replaced.
		otherChildren = new ArrayList<XPOIStubObject>();
	}

	/** The shape id, -1 when the element has none. */
	public final int getId() {
		String id = attributeValues.get("id");
		// The stored text is trimmed and parsed on each call, so " 7 " gives 7. A non-numeric id
		// throws NumberFormatException.
		return id != null ? Integer.parseInt(id.trim()) : -1;
	}

	public final void setId(int id) {
		attributeValues.put("id", String.valueOf(id));
	}

	public final String getName() {
		return attributeValues.get("name");
	}

	public final void setName(String name) {
		attributeValues.put("name", name);
	}

	public final void setHidden(boolean hidden) {
		if (hidden) {
			attributeValues.put("hidden", "1");
		} else {
			// False removes the attribute rather than storing "0", so a shape that is not hidden
			// writes no hidden attribute.
			attributeValues.remove("hidden");
		}
	}

	public final boolean isHidden() {
		String hidden = attributeValues.get("hidden");
		// Only "1" and "true" count as hidden. "0", "false", any other text, or no attribute all
		// give false.
		return "1".equals(hidden) || "true".equals(hidden);
	}
}
