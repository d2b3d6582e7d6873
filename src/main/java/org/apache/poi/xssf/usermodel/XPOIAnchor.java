/*
 * Models a drawing anchor that ties a picture, chart or shape to a from/to cell range, with flags
 * for removal, grouping and one-cell anchoring. Call setFrom before setTo, and both before
 * setChart or setShape: setFrom builds a default "to" only when none exists, and setChart and
 * setShape pass on whatever from/to the anchor holds at that moment. setChartId writes the chart
 * relationship id into a graphicFrame/graphic/graphicData/chart child chain, creating any of those
 * nodes that are missing.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DrawingHandler;
import unnamed.ChartSpaceParser;
import unnamed.Lifecycle;

public class XPOIAnchor extends XPOIStubObject implements Lifecycle {
    private long cx;
    private long cy;
    private XPOICoord from;
    private XPOICoord to;
    private XPOIPicture picture;
    private XPOIChart chart;
    private XPOIShape shape;
    private boolean removed = false;
    private boolean hasGroup = false;
    private boolean oneCellAnchor = false;

    public XPOIAnchor() {
    }

    public XPOIAnchor(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    public final long getCx() {
        return this.cx;
    }

    /**
     * The copy is shallow. The attributes, children, parent, coordinates and attached objects are
     * the same references, so a change made through one anchor shows in the other. cx, cy and the
     * one-cell flag are not carried over and keep their defaults in the copy.
     */
    public final XPOIAnchor copy() {
        XPOIAnchor anchor = new XPOIAnchor();
        anchor.m_FullName = this.m_FullName;
        anchor.attributes = this.attributes;
        anchor.children = this.children;
        anchor.parent = this.parent;
        anchor.from = this.from;
        anchor.to = this.to;
        anchor.picture = this.picture;
        anchor.chart = this.chart;
        anchor.shape = this.shape;
        anchor.removed = this.removed;
        anchor.hasGroup = this.hasGroup;
        return anchor;
    }

    public final XPOIChart getChart() {
        return this.chart;
    }

    public final XPOICoord getFrom() {
        return this.from;
    }

    public final XPOIPicture getPicture() {
        return this.picture;
    }

    public final XPOIShape getShape() {
        return this.shape;
    }

    @Override
    public final void finishElement() {
        super.finishElement();
    }

    public final void setCx(long value) {
        this.cx = value;
    }

    // Builds the graphic frame / graphic / graphicData chain and points its chart element at the given relationship id.
    public final void setChartId(String value) {
        XPOIStubObject wsdr = this.getChildByFullName(DrawingHandler.graphicFrame);
        if (wsdr == null) {
            wsdr = new XPOIStubObject(DrawingHandler.graphicFrame);
            this.addChild(wsdr);
        }
        // This attribute is set on every call, whether the frame was found or newly created.
        wsdr.setAttribute("macro", "");
        XPOIStubObject wsdr1 = wsdr.getChildByFullName(DrawingHandler.graphic);
        if (wsdr1 == null) {
            wsdr1 = new XPOIStubObject(DrawingHandler.graphic);
            wsdr.addChild(wsdr1);
        }
        // The old graphicData is removed and a new one is built, so a second call replaces the
        // earlier chart reference instead of adding another one.
        wsdr1.removeChild(DrawingHandler.graphicData);
        XPOIStubObject wsdr2 = new XPOIStubObject(DrawingHandler.graphicData);
        wsdr1.addChild(wsdr2);
        wsdr2.setAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        XPOIStubObject chart = wsdr2.getChildByFullName(ChartSpaceParser.chartName);
        if (chart == null) {
            chart = new XPOIStubObject(ChartSpaceParser.chartName);
            wsdr2.addChild(chart);
        }
        chart.setAttribute("id", value);
    }

    public final void setChart(XPOIChart value) {
        this.chart = value;
        // The chart receives the anchor's current coordinate objects, not copies. If it is
        // attached before setFrom, it gets null.
        value.setFrom(this.from);
        value.setTo(this.to);
        value.setAnchor(this);
    }

    public final void setFrom(XPOICoord value) {
        this.from = value;
        // When "to" is still unset it starts as a copy of "from". For example, from (col 2, row 5,
        // offsets 0, 0) also gives to (2, 5, 0, 0). A later call to setFrom leaves an existing
        // "to" unchanged.
        if (this.to == null) {
            this.to = new XPOICoord(value.getCol(), value.getRow(), value.getColOffset(), value.getRowOffset());
        }
    }

    public final void setPicture(XPOIPicture value) {
        this.picture = value;
    }

    public final void setShape(XPOIShape value) {
        this.shape = value;
        // Like setChart, this hands over the current from/to references, but the shape gets no
        // back-link to the anchor.
        value.setFrom(this.from);
        value.setTo(this.to);
    }

    public final boolean isOneCellAnchor() {
        return this.oneCellAnchor;
    }

    public final long getCy() {
        return this.cy;
    }

    public final XPOICoord getTo() {
        return this.to;
    }

    public final void setOneCellAnchor() {
        this.oneCellAnchor = true;
    }

    public final void setCy(long value) {
        this.cy = value;
    }

    public final void setTo(XPOICoord value) {
        this.to = value;
    }

    public final boolean hasGroup() {
        return this.hasGroup;
    }

    @Override
    public final boolean isRemoved() {
        return this.removed;
    }

    @Override
    public final void markRemoved() {
        this.removed = true;
    }

    @Override
    public final void unmarkRemoved() {
        this.removed = false;
    }

    public final void setHasGroup() {
        this.hasGroup = true;
    }
}
