package unnamed;

/** A one-dimensional run of cell values a lookup function searches (one row or one column of an area). */
public interface SearchSequence {

    /** The value at the index, counted from 0. */
    Aligner get(int index);

    int size();
}
