package unnamed;

import java.util.HashMap;

/**
 * The list numbering state of one document: for each numbering id, the tracker that counts the
 * paragraphs of that list in document order.
 */
public final class ListCounters {
    /** Trackers by numbering id, created on the first paragraph of each list. */
    public final HashMap<Integer, CounterTracker> counters = new HashMap<Integer, CounterTracker>();

    /** The tracker of the given list, or null when no paragraph of it has been counted yet. */
    public final CounterTracker getTracker(int numId) {
        return counters.get(numId);
    }
}
