/*
 * Sparse list stored in a Hashtable keyed by position. add always advances size; a null is not
 * stored (Hashtable forbids null values) and leaves a gap that get returns as null. get throws
 * outside 0..size-1.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;

public final class IndexedList<V> {
    public int size;
    private final Map<Integer, V> items = new Hashtable<Integer, V>();

    public final V get(int i) {
        if (i >= 0 && i < this.size) {
            return this.items.get(Integer.valueOf(i));
        }
        throw new IndexOutOfBoundsException();
    }

    public final void add(V v) {
        if (v != null) {
            this.items.put(Integer.valueOf(this.size), v);
        }
        this.size++;
    }
}
