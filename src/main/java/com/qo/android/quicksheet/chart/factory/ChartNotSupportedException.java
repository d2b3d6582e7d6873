package com.qo.android.quicksheet.chart.factory;

/**
 * Thrown when a chart of a type the chart factory cannot build is requested.
 */
public class ChartNotSupportedException extends Exception {
    private final int chartType;

    public ChartNotSupportedException(int chartType) {
        super("Chart type not supported: " + chartType);
        this.chartType = chartType;
    }

    public int getChartType() {
        return this.chartType;
    }
}
