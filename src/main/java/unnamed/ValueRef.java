package unnamed;

/** A lookup value that lookup functions compare with the items of a {@link SearchSequence}. */
public interface ValueRef {

    /** Compares the lookup value with other (the lookup value on the left). */
    SearchStep compare(Aligner other);
}
