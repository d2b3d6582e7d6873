/*
 * A FillContainer bound to the UNDERLINE_FILL element name, built blank or from the parser.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class UnderlineFill extends FillContainer {

	public UnderlineFill() {
		super(ElementNames.UNDERLINE_FILL);
	}

	public UnderlineFill(XmlPullParser xpp) {
		super(xpp);
	}

}
