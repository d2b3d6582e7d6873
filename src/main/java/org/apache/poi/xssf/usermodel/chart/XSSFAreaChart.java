/*
 * Area chart whose stacking comes from the inherited grouping string. "stacked" and
 * "percentStacked" both count as stacked, only "percentStacked" counts as percent stacked, and a
 * null or any other grouping counts as neither.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.ChartElement;

public class XSSFAreaChart
    extends XPOIChart
    implements ChartElement {
    public XSSFAreaChart(XPOIChart chart, XPOISheet sheet) {
        super(chart, sheet);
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
