package com.qo.android.quickpoint.spans;

import android.text.style.ForegroundColorSpan;

import org.apache.poi.xslf.model.Fill;

/**
 * The text colour of a run of slide text: the colour it is drawn in and the fill of the run's
 * character properties it comes from (kept so that saving writes the fill back unchanged).
 */
public class QPForegroundColorSpan extends ForegroundColorSpan {

    private final Fill fill;

    public QPForegroundColorSpan(Fill fill, int color) {
        super(color);
        this.fill = fill;
    }

    /** The colour the text is drawn in (ARGB). */
    public int getColor() {
        return getForegroundColor();
    }

    /** The fill of the run's character properties, or null when the run had none. */
    public Fill getFill() {
        return fill;
    }
}
