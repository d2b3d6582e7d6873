package unnamed;

import java.util.ArrayList;

/**
 * Keys and values kept side by side in insertion order, reachable by their index; an
 * {@link EntryView} shows one index as a map entry.
 */
final class IndexedMap {
    private final ArrayList<Object> keys = new ArrayList<Object>();
    private final ArrayList<Object> values = new ArrayList<Object>();

    final Object keyAt(int index) {
        return keys.get(index);
    }

    final Object valueAt(int index) {
        return values.get(index);
    }

    /** Replaces the value at the index and returns the one it had. */
    final Object setValueAt(int index, Object value) {
        return values.set(index, value);
    }
}
