package com.qo.android.quicksheet.chart.strategy;

import android.os.Parcelable;

/**
 * Decides whether the chart pickers offer the three-dimensional chart types. It travels to the
 * chart selector activity inside its intent.
 */
public interface I3DChartsStrategy extends Parcelable {

    boolean is3DAllowed();
}
