package unnamed;

/**
 * A paragraph of a text block: its laid-out lines, linked from the last (see LineNode.prev).
 */
public final class ReflowParagraph {
    /** The last line; earlier lines follow through prev. */
    public LineNode lines;

    /** Appends a line after the current last one. */
    public void addLine(LineNode line) {
        if (lines != null) {
            lines.next = line;
            line.prev = lines;
        }
        lines = line;
    }
}
