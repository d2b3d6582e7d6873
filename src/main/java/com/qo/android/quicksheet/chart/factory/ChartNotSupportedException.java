package com.qo.android.quicksheet.chart.factory;

public class ChartNotSupportedException {
}
