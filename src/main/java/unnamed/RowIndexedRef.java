/*
 * Presents one row of an area as a fixed-length sequence: position i maps to the area's relative
 * value at (rowIndex, i), and the length is the area's width read once at construction.
 */
package unnamed;

/** One row of an area, as a {@link SearchSequence}. */
public final class RowIndexedRef implements SearchSequence {

    private final AreaValue area;
    private final int rowIndex;
    private final int size;

    /** rowIndex counts from the area's first row. */
    public RowIndexedRef(AreaValue area, int rowIndex) {
        // For an area 4 rows high, valid row indexes are 0 to 3; 4 throws.
        if (rowIndex < 0 || rowIndex >= area.getHeight()) {
            throw new IllegalArgumentException("Specified row index (" + rowIndex
                    + ") is outside the allowed range (0.." + (area.getHeight() - 1) + ")");
        }
        this.area = area;
        this.rowIndex = rowIndex;
        // The captured width is the bound that get and size use.
        size = area.getWidth();
    }

    @Override
    public Aligner get(int index) {
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException("Specified index (" + index
                    + ") is outside the allowed range (0.." + (size - 1) + ")");
        }
        return area.getRelativeValue(rowIndex, index);
    }

    @Override
    public int size() {
        return size;
    }
}
