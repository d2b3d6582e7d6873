package com.qo.android.spans;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

/**
 * Superscript as the documents show it: the text is raised and drawn at two thirds of its size.
 */
public class QOSuperscriptSpan extends SuperscriptSpan {

    private static final float SIZE_FACTOR = 2f / 3f;

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTextSize(textPaint.getTextSize() * SIZE_FACTOR);
        super.updateDrawState(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTextSize(textPaint.getTextSize() * SIZE_FACTOR);
        super.updateMeasureState(textPaint);
    }
}
