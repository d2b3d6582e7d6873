package unnamed;

/**
 * One match of a text search inside a paragraph: the character offsets where it starts and
 * where it ends (exclusive).
 */
public final class MatchRange {
    public final int start;
    public final int end;

    public MatchRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
