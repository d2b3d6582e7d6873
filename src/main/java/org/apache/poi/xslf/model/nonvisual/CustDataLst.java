/*
 * Models the custDataLst element as an opaque holder. Every parsed attribute is stored by local
 * name in an insertion-ordered map, and every child is appended to a list. getAttributes and
 * getChildren2 expose them for writing back unchanged. resetState renews only the child list.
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
 * Customer data of a shape or slide (custDataLst): references to customer data parts and tags,
 * kept as read.
 */
public class CustDataLst extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "custDataLst");

	/**
	 * Keyed by local name, so a repeated name keeps the later value.
	 */
	private final Map<String, String> attributeValues = new LinkedHashMap<String, String>();
	private List<XPOIStubObject> otherChildren = new ArrayList<XPOIStubObject>();

	public CustDataLst() {
		super(NAME);
	}

	public CustDataLst(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		attributeValues.put(localName, value);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		// A copy, so edits to the returned table leave the stored attributes unchanged.
		return new Hashtable<String, String>(attributeValues);
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		otherChildren.add(child);
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		// The live list, not a copy.
		return otherChildren;
	}

	@Override
	public void resetState() {
		super.resetState();
		// Attributes are left in place.
		otherChildren = new ArrayList<XPOIStubObject>();
	}

}
