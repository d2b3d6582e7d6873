package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The named cell styles of the open workbook, in style sheet order. A workbook without any gets
 * the built-in "Normal" style when the style sheet is written.
 */
public final class CellStyleRegistry {
    private static List<CellStyleEntry> entries;

    private CellStyleRegistry() {
    }

    public static synchronized void ensureInitialized() {
        if (entries == null) {
            entries = new ArrayList<CellStyleEntry>();
        }
    }

    public static synchronized void register(CellStyleEntry entry) {
        ensureInitialized();
        entries.add(entry);
    }

    /** Makes the list ready for writing; an empty list gets the "Normal" style. */
    public static synchronized void load() {
        ensureInitialized();
        if (entries.isEmpty()) {
            CellStyleEntry normal = new CellStyleEntry();
            normal.name = "Normal";
            normal.xfId = 0;
            normal.builtinId = 0;
            entries.add(normal);
        }
    }

    /** Forgets the named cell styles of an earlier workbook. */
    public static synchronized void clear() {
        if (entries != null) {
            entries.clear();
        }
    }

    public static synchronized int getCount() {
        return entries == null ? 0 : entries.size();
    }

    public static synchronized CellStyleEntry getCellStyle(int index) {
        return entries.get(index);
    }
}
