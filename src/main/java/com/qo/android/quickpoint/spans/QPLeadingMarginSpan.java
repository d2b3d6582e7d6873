package com.qo.android.quickpoint.spans;

import android.text.style.LeadingMarginSpan;

/**
 * The left margins of the lines of a slide paragraph at an indent level: one for the first line
 * and one for the others.
 */
public class QPLeadingMarginSpan extends LeadingMarginSpan.Standard {

    private final int level;

    public QPLeadingMarginSpan(int level, int first, int rest) {
        super(first, rest);
        this.level = level;
    }

    /** The indent level of the paragraph. */
    public int getLevel() {
        return level;
    }
}
