/*
 * Column chart that exposes the inherited overlap and gapWidth, cast to short, through getFirstRow
 * and getLastRow. Stacking follows grouping: "stacked" or "percentStacked" mean stacked, only
 * "percentStacked" means percent stacked, and null means neither.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.SheetDimensions;

public class XSSFColumnChart
    extends XPOIChart
    implements SheetDimensions {
    public XSSFColumnChart(XPOIChart chart, XPOISheet sheet) {
        super(chart, sheet);
    }

    @Override
    public final short getFirstRow() {
        // When the chart is both 3D and stacked, 100 is returned in place of the overlap.
        boolean stacked3d = (this.is3d) && (isStacked());
        return stacked3d == true ? 100 : (short)this.overlap;
    }

    @Override
    public final short getLastRow() {
        return (short)this.gapWidth;
    }

    @Override
    public final boolean isStacked() {
        boolean stacked = (this.grouping != null) &&
                (("stacked".equals(this.grouping)) ||
                ("percentStacked".equals(this.grouping)));
        return stacked;
    }

    @Override
    public final boolean isPercentStacked() {
        boolean percentStacked = (this.grouping != null) &&
                ("percentStacked".equals(this.grouping));
        return percentStacked;
    }
}
