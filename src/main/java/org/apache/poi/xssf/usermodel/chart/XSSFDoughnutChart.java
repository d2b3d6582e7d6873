/*
 * Doughnut chart built on XSSFPieChart. Its only addition is getColumnIndex, which returns the
 * inherited centerHoleSize.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.ColumnInfo;

public class XSSFDoughnutChart
    extends XSSFPieChart
    implements ColumnInfo {
    public XSSFDoughnutChart(XPOIChart chart, XPOISheet sheet) {
        super(chart, sheet);
    }

    @Override
    public final int getColumnIndex() {
        return this.centerHoleSize;
    }
}
