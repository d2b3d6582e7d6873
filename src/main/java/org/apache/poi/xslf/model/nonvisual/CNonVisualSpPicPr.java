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

/**
 * Drawing-specific non-visual properties of a shape, picture, connector or graphic frame
 * (cNvSpPr, cNvPicPr, cNvCxnSpPr, cNvGraphicFramePr): whether a shape is a text box, and its
 * locks, kept as read.
 */
public class CNonVisualSpPicPr extends XSLFFullRoundtripContainer {

	private final Map<String, String> attributeValues = new LinkedHashMap<String, String>();
	private List<XPOIStubObject> otherChildren = new ArrayList<XPOIStubObject>();

	public CNonVisualSpPicPr(XPOIFullName name) {
		super(name);
	}

	public CNonVisualSpPicPr(XmlPullParser parser) {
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

	/** "1" for a text box shape. */
	public final String getTxBox() {
		return attributeValues.get("txBox");
	}

	public final void setTxBox(String txBox) {
		attributeValues.put("txBox", txBox);
	}
}
