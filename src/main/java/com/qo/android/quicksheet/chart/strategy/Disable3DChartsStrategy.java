package com.qo.android.quicksheet.chart.strategy;

public class Disable3DChartsStrategy {
}
