/*
 * Models the shape auto-fit element, which is written as an empty tag. Both its attributes and its
 * children are reported as null, and anything parsed for them is ignored. The no-argument
 * constructor creates it with its element name.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Object that represents <a:spAutoFit>
 */
public class ShapeAutoFit extends XSLFFullRoundtripContainer {
	public ShapeAutoFit(XmlPullParser xpp) {
		super(xpp);
	}

	@Override
	final public Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	final public List<XPOIStubObject> getChildren2() {
		return null;
	}

	@Override
	final protected void addParsedAttribute(String prefixedName,
			String atValue, String nsUri) {}

	@Override
	final protected void addChild2(XPOIStubObject child) {}

	public ShapeAutoFit() {
		super(ElementNames.SHAPE_AUTO_FIT);
	}

}
