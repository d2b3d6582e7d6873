package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Major gridlines of a chart axis (majorGridlines element); its line properties stay in the
 * element tree and are written back as read.
 */
public class XPOIChartMajorGridlines extends XPOIStubObject {

	public XPOIChartMajorGridlines(XmlPullParser parser) {
		super(parser);
	}
}
