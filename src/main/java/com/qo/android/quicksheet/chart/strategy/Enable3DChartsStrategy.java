package com.qo.android.quicksheet.chart.strategy;

public class Enable3DChartsStrategy {
}
