/*
 * Yields the single element given to the constructor on the first next() call, then reports
 * exhaustion, and refuses removal.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over exactly one element.
 */
public final class SingleNodeIterator<T> implements Iterator<T> {

	private T node;
	private boolean done;

	public SingleNodeIterator(T node) {
		this.node = node;
	}

	@Override
	public boolean hasNext() {
		return !done;
	}

	@Override
	public T next() {
		if (done)
			throw new NoSuchElementException();
		done = true;
		T result = node;
		// Clears the reference so the iterator stops holding the element.
		node = null;
		return result;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
