package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * The break table of a text box story of a Word binary document: for each position in the story
 * where a text box's text starts, the index of that box; the closing entry sits at the story end.
 */
public final class IndexTable {
    private final TreeMap<Integer, ShapeIndex> entries = new TreeMap<Integer, ShapeIndex>();

    /** Records that the text of the box starts at the position. */
    public void put(int position, ShapeIndex index) {
        entries.put(Integer.valueOf(position), index);
    }

    /** Records the closing entry at the end of the story. */
    public void setLast(int end, ShapeIndex index) {
        entries.put(Integer.valueOf(end), index);
    }

    /** The entries by story position, in position order. */
    public Map<Integer, ShapeIndex> getEntries() {
        return entries;
    }
}
