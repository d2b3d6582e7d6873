/*
 * Orders SpanRange objects by start, then by end, both ascending.
 */
package unnamed;

import java.util.Comparator;

final class SpanRangeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Any argument that is not a SpanRange throws a ClassCastException.
        SpanRange firstRange = (SpanRange) first;
        SpanRange secondRange = (SpanRange) second;

        // (2,8) sorts before (3,4). With equal starts, (2,5) comes before (2,8), and ranges with
        // equal starts and ends compare as 0 whatever their span or flags.
        if (firstRange.start < secondRange.start) {
            return -1;
        }
        if (firstRange.start > secondRange.start) {
            return 1;
        }

        if (firstRange.end < secondRange.end) {
            return -1;
        }
        if (firstRange.end > secondRange.end) {
            return 1;
        }
        return 0;
    }
}
