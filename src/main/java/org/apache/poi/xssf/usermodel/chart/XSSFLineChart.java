/*
 * A line chart that answers the RowAttributes stacking queries from the inherited grouping string.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.RowAttributes;

public class XSSFLineChart extends XPOIChart implements RowAttributes {

	public XSSFLineChart(XPOIChart chart, XPOISheet cf) {
		super(chart, cf);
	}

    /**
     * True when grouping is "stacked" or "percentStacked"; null and every other value give false.
     */
    @Override
    public final boolean isStacked() {
        return grouping != null && "stacked".equals(grouping) ||
                "percentStacked".equals(grouping);
    }

    @Override
    public final boolean isPercentStacked() {
        return grouping != null && "percentStacked".equals(grouping);
    }
}
