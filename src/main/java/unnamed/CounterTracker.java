package unnamed;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Counts the paragraphs of one list: for each counted paragraph, in order, the level it sits on
 * and the counter values of all levels up to it. levels and paragraphs are parallel; only the
 * first levelCount entries are active, later ones are left over from a rewind.
 */
public final class CounterTracker {
    /** The entry of the paragraph counted last, or null after a full rewind. */
    public CounterLevel currentLevel;
    public final ArrayList<CounterLevel> levels = new ArrayList<CounterLevel>();
    public final ArrayList<XParagraph> paragraphs = new ArrayList<XParagraph>();
    public int levelCount;
}
