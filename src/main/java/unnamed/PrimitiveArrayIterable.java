/*
 * Walks any Java array by reflection and boxes each element with Array.get when next is called;
 * each iterator keeps its own index and reads the length once, when it is created.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** A read-only view of a primitive array (int[], long[] ...) as an Iterable of its boxed items. */
public final class PrimitiveArrayIterable<T> implements Iterable<T> {

    private final Object array;

    public PrimitiveArrayIterable(Object array) {
        this.array = array;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            // Array.getLength throws IllegalArgumentException for a non-array, so bad input fails
            // when iterator() is called, not in the constructor.
            private final int length = Array.getLength(array);
            private int index;

            @Override
            public boolean hasNext() {
                return index < length;
            }

            @Override
            @SuppressWarnings("unchecked")
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // The cast is unchecked, so a wrong T only fails where the caller uses the item.
                return (T) Array.get(array, index++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
