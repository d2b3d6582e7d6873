package unnamed;

/**
 * A hyperlink on a range of the text of a .ppt text body: the link target and the character
 * range it covers, from the start index (inclusive) to the end index (exclusive).
 */
public final class TextHyperlink {
    private final String target;
    private final int startIndex;
    private final int endIndex;

    public TextHyperlink(String target, int startIndex, int endIndex) {
        this.target = target;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /** The link target (a URL), or null when the link has none. */
    public String getTarget() {
        return target;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
