/*
 * Keeps a set of Identifiable objects. register relies on HashSet equality, while unregister
 * matches by hash code.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ListenerRegistry {

	public final Set<Identifiable> listeners = new HashSet<Identifiable>();

	ListenerRegistry() {
	}

	public final void register(Identifiable element) {
		listeners.add(element);
	}

	public final void unregister(Identifiable element) {
		// iterate and remove element with the same hashcode from the set
		final Iterator<Identifiable> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			// Removes only the first element with a matching hashCode, whatever equals says, and
			// then stops.
			if (iterator.next().hashCode() == element.hashCode()) {
				iterator.remove();
				break;
			}
		}
	}
}
