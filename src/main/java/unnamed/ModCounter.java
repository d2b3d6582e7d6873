/*
 * Mutable int counter that starts at 0; clone copies the current count into an independent
 * counter.
 */
package unnamed;

public final class ModCounter implements Cloneable {
	private int count;

	public ModCounter() {
		this.count = 0;
	}

	public final int getCount() {
		return this.count;
	}

	public final void increment() {
		++this.count;
	}

	public final void reset() {
		this.count = 0;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
