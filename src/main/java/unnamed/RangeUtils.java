package unnamed;

/**
 * Comparisons of cell indexes and areas.
 */
public final class RangeUtils {

    private RangeUtils() {
    }

    public static boolean isBefore(int index, int other) {
        return index < other;
    }

    /** True when the inner area lies wholly within the outer one. */
    public static boolean contains(AreaRef outer, AreaRef inner) {
        return inner.getFirstRow() >= outer.getFirstRow() && inner.getLastRow() <= outer.getLastRow()
                && inner.getFirstColumn() >= outer.getFirstColumn() && inner.getLastColumn() <= outer.getLastColumn();
    }
}
