package unnamed;

/**
 * A chart part (anchor, chart, series) that can be marked removed and restored again, so that an
 * undo brings it back unchanged.
 */
public interface Lifecycle {

    void markRemoved();

    boolean isRemoved();

    void unmarkRemoved();
}
