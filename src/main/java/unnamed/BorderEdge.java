/*
 * Holds one cell border edge as plain fields (column, row, two spans, a byte edge code and a lock
 * flag), plus a static helper that picks an edge code from two offsets.
 */
package unnamed;

public final class BorderEdge {
    public boolean locked;
    public int row;
    public int col;
    private int rowSpan;
    private int colSpan;
    public byte edge;

    /**
     * Argument order: column, row (the pane's x and y split), row span, column span, edge, locked.
     */
    public BorderEdge(int i, int i2, int i3, int i4, byte b, boolean z) {
        this.locked = false;
        this.col = i;
        this.row = i2;
        this.rowSpan = i3;
        this.colSpan = i4;
        this.edge = b;
        this.locked = z;
    }

    /**
     * Returns 1 when only the first offset is zero, 2 when only the second is, and 0 otherwise;
     * (0, 3) gives 1, (4, 0) gives 2, (0, 0) and (2, 5) give 0.
     */
    public static byte classifyEdge(int i, int i2) {
        byte b;
        if ((i == 0 || i2 == 0) && !(i == 0 && i2 == 0)) {
            if (i == 0) {
                b = 1;
            } else if (i2 == 0) {
                b = 2;
            } else {
                b = 0;
            }
        } else {
            b = 0;
        }
        return b;
    }
}
