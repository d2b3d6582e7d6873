/*
 * Spacing bound to the element name ElementNames.LN_SPC, adding no fields or behaviour of its own.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class LineSpacing extends Spacing {

	public LineSpacing() {
		super(ElementNames.LN_SPC);
	}
	
	
	public LineSpacing(XmlPullParser parser) {
		super(parser);
	}

}
