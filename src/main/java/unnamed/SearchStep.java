package unnamed;

/**
 * The outcome of comparing a lookup value with one item of a {@link SearchSequence}: the lookup
 * value is less than, equal to or greater than the item, or the two are of different types.
 */
public final class SearchStep {

    public static final SearchStep TYPE_MISMATCH = new SearchStep(true, 0);
    public static final SearchStep LESS_THAN = new SearchStep(false, -1);
    public static final SearchStep EQUAL = new SearchStep(false, 0);
    public static final SearchStep GREATER_THAN = new SearchStep(false, +1);

    private final boolean mismatch;
    private final int order;

    private SearchStep(boolean mismatch, int order) {
        this.mismatch = mismatch;
        this.order = order;
    }

    /** The step for the sign of a compareTo-style result. */
    public static SearchStep valueOf(int compareResult) {
        if (compareResult < 0) {
            return LESS_THAN;
        }
        return compareResult > 0 ? GREATER_THAN : EQUAL;
    }

    public boolean isMismatch() {
        return mismatch;
    }

    public boolean isLess() {
        return !mismatch && order < 0;
    }

    public boolean isEqual() {
        return !mismatch && order == 0;
    }

    public boolean isGreater() {
        return !mismatch && order > 0;
    }
}
