package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Sheet properties (sheetPr element: tab colour, outline and page setup settings), kept as read
 * and written back.
 */
public class XPOISheetPr extends XPOIStubObject {

	public XPOISheetPr(XmlPullParser parser) {
		super(parser);
	}
}
