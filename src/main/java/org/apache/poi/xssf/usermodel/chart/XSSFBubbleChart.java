/*
 * Chart class with no behaviour of its own. It passes the chart and sheet to XPOIChart and adds
 * the RadarSeries interface.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.RadarSeries;

public class XSSFBubbleChart
    extends XPOIChart
    implements RadarSeries {
    public XSSFBubbleChart(XPOIChart chart, XPOISheet sheet) {
        super(chart, sheet);
    }
}
