package unnamed;

/**
 * An entry of a text box break table: the index of the text box whose text starts at the entry's
 * position, or -1 for the entry that closes the story.
 */
public final class ShapeIndex {
    private final int index;

    public ShapeIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
