/*
 * Stores a chart legend's position and size numbers and its parsed child parts, each set through
 * its own setter, and answers the RowLayout queries from them. Height comes straight from
 * setHeight. The custom-height check depends on the line format and, through it, on whether that
 * format carries a color.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.RowLayout;

/**
 * chart legend element
 */
public class XPOIChartLegend extends XPOIStubObject implements RowLayout {
    /**
     * Position and size stay 0 until the matching setter runs.
     */
    private float x = 0;
    private float y = 0;
    private float width = 0;
    private float height = 0;

    XPOIStubObject legendEntry;
    XPOIStubObject overlay;
    XPOISpPr       spPr;
    XPOIChartLine  lineFormat;
    XPOIStubObject legendPos;
    XPOIStubObject txPr;


    public XPOIChartLegend() {
    }

    public XPOIChartLegend(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final float getHeight() {
        return height;
    }

    @Override
    public final boolean isCustomHeight() {
        // Returns true only when a line format is set and its getBorderStyles gives a color
        // triplet, which happens only when that line has a background color.
        return lineFormat != null && lineFormat.getBorderStyles() != null;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setHeight(float h) {
        this.height = h;
    }

    public final void setWidth(float w) {
        this.width = w;
    }

    public final void setLegendEntry(XPOIStubObject legendEntry) {
        this.legendEntry = legendEntry;
    }

    public final void setOverlay(XPOIStubObject overlay) {
        this.overlay = overlay;
    }

    public final void setSpPr(XPOISpPr spPr) {
        this.spPr = spPr;
    }

    public final void setLegendPos(XPOIStubObject legendPos) {
        this.legendPos = legendPos;
    }

    public final void setTxPr(XPOIStubObject txPr) {
        this.txPr = txPr;
    }

    public final void setLineFormat(XPOIChartLine lineFormat) {
        this.lineFormat = lineFormat;
    }
}
