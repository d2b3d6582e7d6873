/*
 * Holds one shared ListenerRegistry, created when the class initializes.
 */
package unnamed;

public final class ListenerRegistryHolder {

	private static final ListenerRegistry INSTANCE = new ListenerRegistry();

	public static ListenerRegistry getRegistry() {
		return INSTANCE;
	}
}
