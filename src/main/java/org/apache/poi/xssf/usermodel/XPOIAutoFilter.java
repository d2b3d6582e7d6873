/*
 * Stores the top-left and bottom-right values of an autofilter range. These are plain values set
 * and read by callers, because finishElement parses nothing here. The no-arg constructor is
 * private, so outside code can only create an instance from a parser.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIAutoFilter extends XPOIStubObject {
    private String leftTopValue;
    private String rightBottomValue;

    private XPOIAutoFilter() {
    }

    public XPOIAutoFilter(XmlPullParser xmlPullParserValue) {
        super(xmlPullParserValue);
    }

    public final String getLeftTopValue() {
        return this.leftTopValue;
    }

    @Override
    public final void finishElement() {
        super.finishElement();
    }

    public final void setLeftTopValue(String value) {
        this.leftTopValue = value;
    }

    public final String getRightBottomValue() {
        return this.rightBottomValue;
    }

    public final void setRightBottomValue(String value) {
        this.rightBottomValue = value;
    }
}
