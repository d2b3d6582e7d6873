/*
 * A pie chart that returns its inherited angle through getStartColumn and its explode value
 * through getOutlineLevel, both unchanged.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.ColumnRange;

public class XSSFPieChart extends XPOIChart implements ColumnRange {

	public XSSFPieChart(XPOIChart chart, XPOISheet cf) {
		super(chart, cf);
	}

    @Override
    public final short getStartColumn() {
        return angle;
    }

    @Override
    public final int getOutlineLevel() {
        return explode;
    }
}
