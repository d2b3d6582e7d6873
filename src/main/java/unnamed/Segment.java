package unnamed;

import java.util.Arrays;

/**
 * A position in the page layout of a document, where a page, line or selection starts or ends.
 * It names an item by index (a character of a paragraph, a row of a table, a block of a cell) and
 * may carry child positions inside that item: a table row holds one child per cell (null for a
 * cell that is not split), a cell holds the position inside its block. A null Segment means "the
 * very start" as a start and "the very end" as an end.
 */
public final class Segment {
    /** A start or end that covers everything: no bounds at all. */
    public static final Segment[] EMPTY_RANGE = new Segment[2];
    /** A cell that does not fit at all: it breaks before its first block. */
    public static final Segment BREAK_BEFORE = new Segment(0);

    private static final Segment[] NO_CHILDREN = new Segment[0];

    /** Index of the item inside its parent (character, row, block). */
    public int index;
    /** Index of the section block a page line starts at. */
    public int blockIndex;
    /** Character index the segment stands for in a paragraph. */
    public int charIndex;
    /** Character position kept across relayouts, or -1. */
    public int charPosition = -1;
    /** Offset of the item, recomputed when the layout of its block changes. */
    public int offset;
    /** The line of the paragraph the segment falls on, or -1. */
    public int line = -1;
    /** The table row the segment falls on. */
    public int row;
    /** The child positions inside the item, in order. */
    public Segment[] runs = NO_CHILDREN;

    public Segment(int index) {
        this.index = index;
        this.charIndex = index;
    }

    /** A position at the item with the given index, continued by a position inside it. */
    public Segment(int index, Segment child) {
        this(index);
        add(child);
    }

    public final void add(Segment child) {
        runs = Arrays.copyOf(runs, runs.length + 1);
        runs[runs.length - 1] = child;
    }

    /** The child at the given place, or null when there is none. */
    public final Segment get(int i) {
        return i >= 0 && i < runs.length ? runs[i] : null;
    }

    public final Segment getChild(int i) {
        return get(i);
    }

    public final Segment getRun(int i) {
        return get(i);
    }

    /** True when the segment has no child slots. */
    public final boolean isEmpty() {
        return runs.length == 0;
    }

    /** True when at least one child slot holds a position. */
    public final boolean hasChildren() {
        for (Segment child : runs) {
            if (child != null) {
                return true;
            }
        }
        return false;
    }

    /** True when the item at index is not entered: the position lies before it as a whole. */
    public final boolean isEnd() {
        return !hasChildren();
    }

    /**
     * The child position inside item itemIndex, when the given position lies in that item: its
     * child at childSlot. Otherwise null (the item is covered from its start or to its end).
     */
    public static Segment childOf(Segment position, int itemIndex, int childSlot) {
        return position != null && position.index == itemIndex ? position.get(childSlot) : null;
    }

    /** The start inside the cell (row, cell) of a table range that starts at start. */
    public static Segment startAt(Segment start, int row, int cell) {
        return childOf(start, row, cell);
    }

    /** The end inside the cell (row, cell) of a table range that ends at end. */
    public static Segment endAt(Segment end, int row, int cell) {
        return childOf(end, row, cell);
    }

    public static Segment withStart(Segment start, int itemIndex, int childSlot) {
        return childOf(start, itemIndex, childSlot);
    }

    public static Segment withEnd(Segment end, int itemIndex, int childSlot) {
        return childOf(end, itemIndex, childSlot);
    }

    public static Segment clipStart(Segment start, int itemIndex, int childSlot) {
        return childOf(start, itemIndex, childSlot);
    }

    public static Segment clipEnd(Segment end, int itemIndex, int childSlot) {
        return childOf(end, itemIndex, childSlot);
    }

    /** True when the range has neither a start nor an end bound, so it covers the whole item. */
    public static boolean isFullRange(Segment start, Segment end) {
        return start == null && end == null;
    }

    public static boolean coversWhole(Segment start, Segment end) {
        return isFullRange(start, end);
    }

    /** True when the start bound is the item's own start. */
    public static boolean isStart(Segment start) {
        return start == null;
    }

    /** True when the end bound is the item's own end. */
    public static boolean isEnd(Segment end) {
        return end == null;
    }

    public static boolean isStartEdge(Segment start) {
        return isStart(start);
    }

    public static boolean isEndEdge(Segment end) {
        return isEnd(end);
    }

    /** True when the item index lies within the range [start, end]. */
    public static boolean containsIndex(int itemIndex, Segment start, Segment end) {
        return (start == null || itemIndex >= start.index) && (end == null || itemIndex <= end.index);
    }

    @Override
    public String toString() {
        return "Segment[" + index + (runs.length > 0 ? " " + Arrays.toString(runs) : "") + "]";
    }
}
