package unnamed;

public final class SheetReference2 {
	
	private final String key;
	private final ValueJoiner parent;

	private SheetReference2(final ValueJoiner parent, final String key) {
		this.parent = parent;
		// Stores the AccountManagerCompat.toKey result rather than the key given.
		this.key = AccountManagerCompat.toKey(key);
	}

	public SheetReference2(final ValueJoiner parent, final String key, final byte marker) {
		this(parent, key);
	}
}
