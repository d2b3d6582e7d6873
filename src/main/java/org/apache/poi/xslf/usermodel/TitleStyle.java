/*
 * A TextStyle created under the TITLE_STYLE slide element name, or from the parser.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class TitleStyle extends TextStyle {
	
	public TitleStyle() {
		super(SlideNames.TITLE_STYLE);
	}
	public TitleStyle(XmlPullParser xpp) {
		super(xpp);
	}
}
