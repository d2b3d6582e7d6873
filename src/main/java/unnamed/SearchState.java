package unnamed;

/**
 * The open range (lastIndex, endIndex) of a binary search over a sorted {@link SearchSequence}.
 * It starts as (-1, size) and shrinks with each {@link #narrow} until no index lies inside.
 */
public final class SearchState {

    private int lowIndex;
    private int highIndex;

    public SearchState(int size) {
        lowIndex = -1;
        highIndex = size;
    }

    /** The middle index of the range, or -1 when no index lies inside it. */
    public int nextIndex() {
        int diff = highIndex - lowIndex;
        if (diff < 2) {
            return -1;
        }
        return lowIndex + diff / 2;
    }

    /** The highest index known not to be greater than the lookup value (-1 when there is none). */
    public int lastIndex() {
        return lowIndex;
    }

    /** The lowest index known to be greater than the lookup value (size when there is none). */
    public int endIndex() {
        return highIndex;
    }

    /** Moves the upper bound to index when the lookup value is less than its item, else the lower bound. */
    public void narrow(int index, boolean isLess) {
        if (isLess) {
            highIndex = index;
        } else {
            lowIndex = index;
        }
    }
}
