/*
 * Holds one chart axis's state in plain fields and exposes it through the ChartAxis getters. The
 * object is built empty or from a pull parser, and its setters then fill each field. Until those
 * setters run, the title, value range and position are null, grid lines are off and the axis is
 * visible, so early getter calls report these defaults.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ChartAxis;
import unnamed.ValueScale;
import unnamed.ChartTitle;

/**
 * resembles a chart axis: has its min/max values, major grid lines
 */
public class XPOIChartAxis extends XPOIStubObject implements ChartAxis {

    private XPOIChartTitle title;
    private String         id;
    private XPOIValueRange valueRange;
    private boolean        hasMajorGridLines = false;
    private String         position;
    private boolean        isVisible         = true;

    public XPOIChartAxis() {
    }

    public XPOIChartAxis(XmlPullParser parser) {
        super(parser);
    }

    /**
     * The value range; it is null until setValueRange is called.
     */
    @Override
    public final ValueScale getValueScale() {
        return this.valueRange;
    }

    @Override
    public final ChartTitle getTitle() {
        return this.title;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String str) {
        this.id = str;
    }

    /**
     * This is a one-way switch: once it is called, isStrikethrough returns false for the rest of
     * the object's life, since nothing here sets the flag back.
     */
    public final void hide() {
        this.isVisible = false;
    }

    @Override
    public final boolean hasMajorGridLines() {
        return this.hasMajorGridLines;
    }

    @Override
    public final boolean hasTitle() {
        // A missing title counts as no title, and so does a title whose displayed text is empty.
        return this.title != null ? this.title.hasText() : false;
    }

    @Override
    public final boolean isStrikethrough() {
        // Reports the visibility flag. It starts true and only hide() clears it.
        return this.isVisible;
    }

    // "l" marks an axis placed on the left side
    @Override
    public final boolean isUnderlined() {
        return "l".equals(this.position);
    }

    public final void setPosition(String str) {
        this.position = str;
    }

    public final void setTitle(XPOIChartTitle xPOIChartTitle) {
        this.title = xPOIChartTitle;
    }

    public final void setValueRange(XPOIValueRange xPOIValueRange) {
        this.valueRange = xPOIValueRange;
    }

    public final void setHasMajorGridLines(boolean hasMajorGridLines) {
        this.hasMajorGridLines = hasMajorGridLines;
    }

}
