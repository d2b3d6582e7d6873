package com.qo.android.quicksheet.chart.strategy;

public class I3DChartsStrategy {
}
