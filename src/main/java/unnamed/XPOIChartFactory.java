package unnamed;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.chart.XSSFAreaChart;
import org.apache.poi.xssf.usermodel.chart.XSSFBarChart;
import org.apache.poi.xssf.usermodel.chart.XSSFBarOfPieChart;
import org.apache.poi.xssf.usermodel.chart.XSSFBubbleChart;
import org.apache.poi.xssf.usermodel.chart.XSSFColumnChart;
import org.apache.poi.xssf.usermodel.chart.XSSFDoughnutChart;
import org.apache.poi.xssf.usermodel.chart.XSSFFilledRadarChart;
import org.apache.poi.xssf.usermodel.chart.XSSFLineChart;
import org.apache.poi.xssf.usermodel.chart.XSSFPieChart;
import org.apache.poi.xssf.usermodel.chart.XSSFPieOfPieChart;
import org.apache.poi.xssf.usermodel.chart.XSSFRadarChart;
import org.apache.poi.xssf.usermodel.chart.XSSFScatterChart;
import org.apache.poi.xssf.usermodel.chart.XSSFStockChart;

/**
 * Makes the chart of its kind (column, bar, line, pie ...) from a chart read from or created in
 * a workbook, so that the kind's settings are available. The XPOI counterpart of ChartFactory.
 */
public final class XPOIChartFactory {
    private static XPOIChartFactory instance = null;

    public static synchronized XPOIChartFactory getInstance() {
        if (instance == null) {
            instance = new XPOIChartFactory();
        }
        return instance;
    }

    /**
     * The chart of the kind of the given chart's type on the given sheet, or null when the
     * worksheet is no XPOIChart or its type has no kind.
     */
    public static Worksheet createChart(Worksheet worksheet, ChartSheetModel sheetModel) {
        if (!(worksheet instanceof XPOIChart)) {
            return null;
        }
        XPOIChart chart = (XPOIChart) worksheet;
        return ofType(chart.getRowCount(), chart, (XPOISheet) sheetModel);
    }

    /**
     * A chart of the kind of toType made from the given chart; its type itself is left for the
     * caller to set.
     */
    public static Worksheet changeType(int toType, XPOIChart fromChart, XPOISheet sheet) {
        return ofType(toType, fromChart, sheet);
    }

    private static XPOIChart ofType(int type, XPOIChart chart, XPOISheet sheet) {
        if (type >= 1 && type <= 19) {
            return new XSSFColumnChart(chart, sheet);
        }
        if (type >= 21 && type <= 35) {
            return new XSSFBarChart(chart, sheet);
        }
        if (type >= 36 && type <= 42) {
            return new XSSFLineChart(chart, sheet);
        }
        if (type >= 49 && type <= 54) {
            return new XSSFAreaChart(chart, sheet);
        }
        if (type >= 55 && type <= 59) {
            return new XSSFScatterChart(chart, sheet);
        }
        switch (type) {
            case 43:
            case 45:
            case 47:
            case 48:
                return new XSSFPieChart(chart, sheet);
            case 44:
                return new XSSFPieOfPieChart(chart, sheet);
            case 46:
                return new XSSFBarOfPieChart(chart, sheet);
            case 60:
            case 61:
                return new XSSFDoughnutChart(chart, sheet);
            case 62:
                return new XSSFRadarChart(chart, sheet);
            case 63:
            case 64:
            case 65:
                return new XSSFFilledRadarChart(chart, sheet);
            case 69:
                return new XSSFBubbleChart(chart, sheet);
            case 71:
                return new XSSFStockChart(chart, sheet);
            default:
                return null;
        }
    }
}
