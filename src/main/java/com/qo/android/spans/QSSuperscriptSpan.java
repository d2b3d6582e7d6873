package com.qo.android.spans;

import android.text.TextPaint;

import unnamed.TextMetrics;

/**
 * Superscript of a sheet cell: drawn as the documents show it, and its measured paint widens the
 * cell text's metrics so the vertical alignment makes room for it.
 */
public class QSSuperscriptSpan extends QOSuperscriptSpan {

    private final TextMetrics metrics;

    public QSSuperscriptSpan(TextMetrics metrics) {
        this.metrics = metrics;
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        super.updateMeasureState(textPaint);
        metrics.extendMetrics(textPaint);
    }
}
