package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Index of a data point (idx element, val attribute).
 */
public class XPOIIdx extends XPOIStubObject {

	public XPOIIdx(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * The index, -1 when the element gives none.
	 */
	public final int getIndex() {
		String val = getAttribute("val");
		return val != null ? Integer.parseInt(val) : -1;
	}
}
