/*
 * An element that carries no data. Attributes and children are discarded while parsing, and
 * getAttributes and getChildren2 both return null, so an instance holds nothing beyond its element
 * name.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class UnderlineText extends XSLFFullRoundtripContainer {

	public UnderlineText() {
		super(ElementNames.UNDERLINE_TEXT);
	}

	public UnderlineText(XmlPullParser xpp) {
		super(xpp);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}

	@Override
	protected final void addParsedAttribute(String attribute, String value, String namespace) {
	}

	@Override
	protected final void addChild2(XPOIStubObject stubObject) {
	}
}
