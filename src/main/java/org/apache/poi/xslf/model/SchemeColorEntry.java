/*
 * Pairs a color id with the integer value of its color child, read once the element is finished.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class SchemeColorEntry extends XPOIStubObject {

	/**
	 * Stays -1 when the entry has no Color child.
	 */
	private int value = -1;
	private final String colorId;

	public SchemeColorEntry(XmlPullParser parser, String colorId) {
		super(parser);
		this.colorId = colorId;
	}

	public final int getValue() {
		return value;
	}

	public final String getColorId() {
		return colorId;
	}

	@Override
	public final void finishElement() {
		if (children != null) {
			// With several Color children, the last one's value is kept.
			for (XPOIStubObject child : children) {
				if (child instanceof Color) {
					Color color = (Color) child;
					value = color.getColorValue();
				}
			}
		}
	}

}
