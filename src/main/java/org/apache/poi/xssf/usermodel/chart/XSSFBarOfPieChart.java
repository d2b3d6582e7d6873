/*
 * Adds nothing to XSSFPieOfPieChart beyond the NumericCell interface. Its constructor passes the
 * chart and sheet through unchanged.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.NumericCell;

public class XSSFBarOfPieChart
    extends XSSFPieOfPieChart
    implements NumericCell {
    public XSSFBarOfPieChart(XPOIChart chart, XPOISheet sheet) {
        super(chart, sheet);
    }
}
