package unnamed;

/**
 * Told the alignment code the user chose on an alignment grid (1-9: left, centre, right columns
 * from top to bottom).
 */
public interface AlignmentChangeListener {

    void onAlignmentChanged(int alignment);
}
