/*
 * Represents an element with no attributes and no children: parsing ignores anything found, and
 * writing produces a bare element from either constructor.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Round extends XSLFFullRoundtripContainer {

	public Round() {
		super(ElementNames.ROUND);
	}

	public Round(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected final void addChild2(XPOIStubObject object) { }

	@Override
	protected final void addParsedAttribute(String name, String val, String vmlns) { }

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}
}
