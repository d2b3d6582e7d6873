package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The revision author table of a Word binary (.doc) document: the author names that revision
 * marks refer to by index.
 */
public class RevisionAuthorTable {
    private final ArrayList<String> names = new ArrayList<String>();

    public RevisionAuthorTable(List<String> names) {
        this.names.addAll(names);
    }

    /** The author name at the index, or null when the index is not in the table. */
    public String getName(int index) {
        return index >= 0 && index < names.size() ? names.get(index) : null;
    }
}
