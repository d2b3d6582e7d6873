/*
 * Represents an empty fill element that carries no attributes and no children, so parsing discards
 * anything found and writing emits a bare element.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorMap;
import unnamed.ElementNames;

/**
 * Fill implementation for no fill
 */
public class NoFill extends Fill {

	public NoFill() {
		super(ElementNames.NO_FILL);
	}

	public NoFill(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected final void addChild2(XPOIStubObject object) { }

	/**
	 * There is no color to remap, so the same instance serves under any color map.
	 */
	@Override
	public final Fill convertTo(Color parent, ColorMap clrs) {
		return this;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}

	@Override
	protected final void addParsedAttribute(String name, String val, String vmlns) { }

}
