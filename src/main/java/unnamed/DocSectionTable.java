package unnamed;

import java.util.ArrayList;

/**
 * The section table of a Word binary (.doc) document: one entry per section, with its character
 * range and section properties, in document order.
 */
public class DocSectionTable {
    /** The sections in document order. */
    public final ArrayList<SectionEntry> entries = new ArrayList<SectionEntry>();

    public ArrayList<SectionEntry> getEntries() {
        return entries;
    }

    /** The section that ends at the character position, or null. */
    public SectionEntry findByEnd(int endPosition) {
        for (SectionEntry entry : entries) {
            if (entry.getEndPosition() == endPosition) {
                return entry;
            }
        }
        return null;
    }

    /** The index of the section that starts at the character position, or -1. */
    public int indexOf(int startPosition) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getStartPosition() == startPosition) {
                return i;
            }
        }
        return -1;
    }

    /** The section that starts at the character position, or null. */
    public SectionEntry getSection(int startPosition) {
        int index = indexOf(startPosition);
        return index < 0 ? null : entries.get(index);
    }

    /** The number of sections that start in [start, end). */
    public int countIn(int start, int end) {
        int count = 0;
        for (SectionEntry entry : entries) {
            if (entry.getStartPosition() >= start && entry.getStartPosition() < end) {
                count++;
            }
        }
        return count;
    }
}
