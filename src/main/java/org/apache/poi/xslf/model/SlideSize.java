/*
 * Reads the slide's width and height from the cx and cy attributes when the element is finished.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class SlideSize extends XPOIStubObject {

	private int width;
	private int height;

	public SlideSize(XmlPullParser parser) {
		super(parser);
	}

	public final int getWidth() {
		return width;
	}

	@Override
	public final void finishElement() {
		// A missing attribute leaves the value at 0; values must be decimal integers, or parseInt
		// throws.
		if (hasAttribute("cx")) {
			width = Integer.parseInt(getAttribute("cx"));
		}
		if (hasAttribute("cy")) {
			height = Integer.parseInt(getAttribute("cy"));
		}
	}

	public final int getHeight() {
		return height;
	}

}
