/*
 * A chart type that adds no behaviour; its constructor passes both arguments unchanged to
 * XPOIChart.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.Worksheet;

public class XSSFFilledRadarChart extends XPOIChart implements Worksheet {

    public XSSFFilledRadarChart(XPOIChart chart, XPOISheet cf) {
        super(chart, cf);
    }
}
