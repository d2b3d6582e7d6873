package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * An extension list (extLst): extensions of later format versions, kept as read and written
 * back unchanged.
 */
public class ExtLst extends XSLFFullRoundtripContainer {

	private List<XPOIStubObject> extensions = new ArrayList<XPOIStubObject>();

	public ExtLst(XPOIFullName name) {
		super(name);
	}

	public ExtLst(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return extensions;
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		// an extension list has no attributes of its own
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		extensions.add(child);
	}

	@Override
	public void resetState() {
		super.resetState();
		extensions = new ArrayList<XPOIStubObject>();
	}
}
