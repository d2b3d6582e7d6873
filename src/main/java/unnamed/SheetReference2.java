/*
 * Stores a ValueJoiner parent and a key in final fields. The public constructor delegates to the
 * private one, which checks the key through IoUtils.requireNonNull.
 */
package unnamed;

public final class SheetReference2 {
	
	private final String key;
	private final ValueJoiner parent;

	private SheetReference2(final ValueJoiner parent, final String key) {
		this.parent = parent;
		// The key separator must not be null.
		this.key = IoUtils.requireNonNull(key);
	}

	public SheetReference2(final ValueJoiner parent, final String key, final byte marker) {
		this(parent, key);
	}
}
