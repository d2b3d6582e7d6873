package unnamed;

import java.util.LinkedList;

/**
 * A first-in first-out queue of entries waiting to be handled; its owner guards it with its own
 * lock object.
 */
public class EntryQueue<T> extends LinkedList<T> {
}
