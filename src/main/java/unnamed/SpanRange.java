/*
 * Holds a span object with its start, end and flags; SpanRangeComparator orders such ranges by
 * start, then by end.
 */
package unnamed;

import java.util.Comparator;

public final class SpanRange {
    private static Comparator<SpanRange> ORDER = new SpanRangeComparator();
    /**
     * start and end are package-private so that SpanRangeComparator can read them directly.
     */
    int start;
    int end;
    private Object span;
    private int flags;

    public SpanRange(Object span, int start, int end, int flags) {
        this.span = span;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    public final int getStart() {
        return start;
    }

    public final Object getSpan() {
        return span;
    }

    public final int getEnd() {
        return end;
    }

    public final int getFlags() {
        return flags;
    }

    @Override
    public final String toString() {
        // span must be non-null here, since its class name is read.
        return "span: " + span.getClass().getSimpleName() + ", from: " + start + ", to: " + end + ", flag: " + flags;
    }
}
