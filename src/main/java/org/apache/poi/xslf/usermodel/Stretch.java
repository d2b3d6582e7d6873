/*
 * Models a stretch element with no attributes and at most one fill-rectangle child. Parsing and
 * the setter both write that one field, and getChildren2 returns it when the element is written
 * out.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Stretch extends XSLFFullRoundtripContainer {

	public Stretch() {
		super(ElementNames.STRETCH);
	}

	public Stretch(XmlPullParser xpp) {
		super(xpp);
	}

	// element children:
	FillRectangle	fillRect;

	@Override
	public final List<XPOIStubObject> getChildren2() {
		// A new list is built on each call. It is empty when no fill rectangle is set, so nothing
		// is written below this element.
		List<XPOIStubObject> returnValue = new ArrayList<XPOIStubObject>();

		if (fillRect != null) {
			returnValue.add(fillRect);
		}

		return returnValue;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected final void addParsedAttribute(String attName, String attPrefix, String attValue) {
		// do nothing
	}

	public final FillRectangle getFillRect() {
		return fillRect;
	}

	public final void setFillRect(FillRectangle fillRect) {
		this.fillRect = fillRect;
	}

	@Override
	protected final void addChild2(XPOIStubObject newChild) {
		// Children of any other type are dropped, and a second FillRectangle replaces the first.
		if (newChild instanceof FillRectangle) {
			this.fillRect = (FillRectangle) newChild;
		}
	}
}
