/*
 * Holds the three optional attributes dx, dy and dz of a normal element as raw strings and writes
 * back only those that were read, with no children.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Norm extends XSLFFullRoundtripContainer {

	private String dx;
	private String dy;
	private String dz;

	public Norm() {
		super(ElementNames.NORM);
	}

	public Norm(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// A fresh table is returned even when it is empty, so callers never get null, and absent
		// values are left out rather than written as empty.
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (dx != null) {
			attributes.put("dx", dx);
		}
		if (dy != null) {
			attributes.put("dy", dy);
		}
		if (dz != null) {
			attributes.put("dz", dz);
		}
		return attributes;
	}

	@Override
	protected final void addParsedAttribute(String localName, String val, String vmlns) {
		if (localName.equals("dx")) {
			dx = val;
		}
		if (localName.equals("dy")) {
			dy = val;
		}
		if (localName.equals("dz")) {
			dz = val;
		}
	}

	@Override
	protected final void addChild2(XPOIStubObject object) { }

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}
}
