package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A chart element's manual layout (layout element). Its settings stay in the element tree and
 * are written back as read.
 */
public class XPOILayout extends XPOIStubObject {

	public XPOILayout() {
		super();
	}

	public XPOILayout(XmlPullParser parser) {
		super(parser);
	}
}
