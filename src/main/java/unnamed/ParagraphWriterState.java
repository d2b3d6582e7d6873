package unnamed;

/**
 * State of the Word binary (.doc) writer while it writes the paragraphs of one story: whether a
 * paragraph style is forced on every paragraph written, and how deeply the current paragraph is
 * nested in tables.
 */
public class ParagraphWriterState {
    private final boolean enabled;
    private final int styleIndex;
    private int tableDepth;

    /** A state that leaves each paragraph its own style. */
    public ParagraphWriterState() {
        this(false, 0);
    }

    /** A state that forces the style at styleIndex on every paragraph when enabled. */
    public ParagraphWriterState(boolean enabled, int styleIndex) {
        this.enabled = enabled;
        this.styleIndex = styleIndex;
    }

    /** Whether the forced style applies. */
    public boolean isEnabled() {
        return enabled;
    }

    /** The index of the forced paragraph style. */
    public int getStyleIndex() {
        return styleIndex;
    }

    /** Enters (true) or leaves (false) one table level. */
    public void setInTable(boolean inTable) {
        if (inTable) {
            tableDepth++;
        } else if (tableDepth > 0) {
            tableDepth--;
        }
    }

    /** The number of tables the current paragraph is nested in; 0 outside tables. */
    public int getTableDepth() {
        return tableDepth;
    }

    /** The level of the innermost open table, the same count as getTableDepth. */
    public int getTableLevel() {
        return getTableDepth();
    }
}
