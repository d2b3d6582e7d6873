/*
 * Wraps a chart line's formatting. The line width is read from the parser's w attribute at
 * construction, and the dash pattern and color are set afterwards. The CellFormat getters turn
 * these into numbers: the color becomes an RGB triplet, the pattern a style code and the width a
 * short.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorSchemeColor;
import org.xmlpull.v1.XmlPullParser;

import unnamed.CellFormat;

/**
 * line formating of chart elements (borders)
 */
public class XPOIChartLine extends XPOIStubObject implements CellFormat {

    private String weight;
    private String pattern;

    private XPOIColorSchemeColor bgColor;

    public XPOIChartLine() {
    }

    public XPOIChartLine(XmlPullParser parser) {
        super(parser);
        this.weight = getAttribute("w");
    }

    @Override
    public final boolean isVisible() {
        // Reports false whatever the line's pattern, width or color.
        return false;
    }

    @Override
    public final int[] getBorderStyles() {
        // Without a color the result is null, which XPOIChartLegend.isCustomHeight reads as no
        // custom height. With a color, the three short components are widened into a new int
        // array.
        if (this.bgColor != null) {
            short[] arrShort = this.bgColor.getColor().getTriplet();
            return new int[]{arrShort[0], arrShort[1], arrShort[2]};
        }
        return null;
    }

    // maps the dash pattern to a line style code; unknown patterns give 5
    @Override
    public final short getFontIndex() {
        // Each comparison starts from the literal, so a null pattern matches nothing and falls
        // through to 5. Several patterns share a code; for example, lgDash, lgDashDot and
        // lgDashDotDot all give 8.
        if ("dash".equals(this.pattern))
            return 1;
        if ("dashDot".equals(this.pattern))
            return 3;
        if ("dot".equals(this.pattern))
            return 2;
        if ("lgDash".equals(this.pattern))
            return 8;
        if ("lgDashDot".equals(this.pattern))
            return 8;
        if ("lgDashDotDot".equals(this.pattern))
            return 8;
        if ("solid".equals(this.pattern))
            return 0;
        if ("sysDash".equals(this.pattern))
            return 1;
        if ("sysDashDot".equals(this.pattern))
            return 3;
        if ("sysDashDotDot".equals(this.pattern))
            return 4;
        if ("sysDot".equals(this.pattern))
            return 1;

        return 5;
    }

    @Override
    public final short getAlignment() {
        // A null weight, as the no-argument constructor leaves it, throws NumberFormatException
        // and gives -1. So does text that is not a whole number in the short range, such as
        // "40000".
        try {
            return Short.valueOf(this.weight);
        } catch (NumberFormatException ignore) {
            return -1;
        }
    }

    public final void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public final void setBgColor(XPOIColorSchemeColor value) {
        this.bgColor = value;
    }

}
