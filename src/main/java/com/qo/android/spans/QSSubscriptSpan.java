package com.qo.android.spans;

import android.text.TextPaint;

import unnamed.TextMetrics;

/**
 * Subscript of a sheet cell: drawn as the documents show it, and its measured paint widens the
 * cell text's metrics so the vertical alignment makes room for it.
 */
public class QSSubscriptSpan extends QOSubscriptSpan {

    private final TextMetrics metrics;

    public QSSubscriptSpan(TextMetrics metrics) {
        this.metrics = metrics;
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        super.updateMeasureState(textPaint);
        metrics.extendMetrics(textPaint);
    }
}
