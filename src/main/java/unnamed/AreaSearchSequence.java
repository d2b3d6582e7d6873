/*
 * Exposes one column of an AreaValue as a SearchSequence. The constructor checks the column
 * against the area's width and records the area's height as the size. get then reads each cell
 * through getRelativeValue, using that fixed column.
 */
package unnamed;

/** One column of an area, as a {@link SearchSequence}. */
public final class AreaSearchSequence implements SearchSequence {

    private final AreaValue area;
    private final int columnIndex;
    private final int size;

    /** columnIndex counts from the area's first column. */
    public AreaSearchSequence(AreaValue area, int columnIndex) {
        if (columnIndex < 0 || columnIndex >= area.getWidth()) {
            throw new IllegalArgumentException("Specified column index (" + columnIndex
                    + ") is outside the allowed range (0.." + (area.getWidth() - 1) + ")");
        }
        this.area = area;
        this.columnIndex = columnIndex;
        size = area.getHeight();
    }

    @Override
    public Aligner get(int index) {
        // size is the area's height, read once in the constructor, so with a 5-row area an index
        // of 5 throws.
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException("Specified index (" + index
                    + ") is outside the allowed range (0.." + (size - 1) + ")");
        }
        return area.getRelativeValue(index, columnIndex);
    }

    @Override
    public int size() {
        return size;
    }
}
