/*
 * Reads one span at a time from the parallel span arrays of a QOSpannableStringBuilder. The public
 * index chooses the entry, and the public done flag is left for the caller to manage.
 */
package unnamed;

import com.qo.android.utils.QOSpannableStringBuilder;

public final class SpanCursor {
    public boolean done;
    /**
     * Must be a valid index into the builder's span arrays before any getter is called.
     */
    public int index;
    private QOSpannableStringBuilder spanText;

    public SpanCursor(QOSpannableStringBuilder spannableString) {
        this.spanText = spannableString;
        done = false;
    }

    public final int getStart() {
        // A raw start past the builder's gap start has the gap length subtracted: with a gap start
        // of 10 and a length of 5, a raw 17 gives 12, while a raw 10 stays 10.
        int limit = QOSpannableStringBuilder.getSpanStarts(spanText)[index];
        if (limit > QOSpannableStringBuilder.getGapStart(spanText)) {
            limit -= QOSpannableStringBuilder.getGapLength(spanText);
        }
        return limit;
    }

    public final Object getSpan() {
        return QOSpannableStringBuilder.getSpanObjects(spanText)[index];
    }

    public final int getEnd() {
        // Ends are adjusted the same way as starts.
        int limit = QOSpannableStringBuilder.getSpanEnds(spanText)[index];
        if (limit > QOSpannableStringBuilder.getGapStart(spanText)) {
            limit -= QOSpannableStringBuilder.getGapLength(spanText);
        }
        return limit;
    }

    public final int getFlags() {
        // Flags are returned without any gap adjustment.
        return QOSpannableStringBuilder.getSpanFlags(spanText)[index];
    }

    @Override
    public final String toString() {
        return "span: " + getSpan().getClass().getSimpleName() + ", from: " + getStart() + ", to: " + getEnd() + ", flag: "
                + getFlags();
    }
}
