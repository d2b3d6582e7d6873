package unnamed;

/** A key that orders itself against other keys, for binary search in an array sorted by key. */
public interface SortKey extends Comparable<SortKey> {
}
