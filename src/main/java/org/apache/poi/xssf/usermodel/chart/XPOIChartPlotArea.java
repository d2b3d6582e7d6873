/*
 * Keeps a chart plot area's x, y, width and height, plus its shape properties and line, all set
 * through setters. It serves these values through the PageMargins interface.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOILayout;
import org.xmlpull.v1.XmlPullParser;

import unnamed.Borders;
import unnamed.PageMargins;

/**
 * chart plot area
 */
public class XPOIChartPlotArea extends XPOIStubObject implements PageMargins {
    private float x      = 0;
    private float y      = 0;
    private float width  = 0;
    private float height = 0;

    XPOIChartLine  line;
    XPOISpPr       spPr;
    XPOIStubObject areaChart;
    XPOILayout     layout;

    public XPOIChartPlotArea() {
    }

    public XPOIChartPlotArea(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final float getTop() {
        // Margins map straight onto the stored values: top gives x, left gives y, right gives
        // width and bottom gives height. Each is 0 until set.
        return this.x;
    }

    @Override
    public final float getBottom() {
        return this.height;
    }

    @Override
    public final float getLeft() {
        return this.y;
    }

    @Override
    public final float getRight() {
        return this.width;
    }

    @Override
    public final Borders getBorderSet() {
        // The shape properties object also serves as the border set, so this returns null until
        // setSpPr is called.
        return this.spPr;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setSpPr(XPOISpPr spPr) {
        this.spPr = spPr;
    }

    public final void setLine(XPOIChartLine line) {
        this.line = line;
    }
}
