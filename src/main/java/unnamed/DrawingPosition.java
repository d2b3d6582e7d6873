package unnamed;

/**
 * A point in a sheet's drawing layer: the sheet index and x, y offsets in pixels, as used to
 * place and resize drawings.
 */
public final class DrawingPosition {
    public int sheetIndex;
    public int x;
    public int y;

    public DrawingPosition(int sheetIndex, int x, int y) {
        this.sheetIndex = sheetIndex;
        this.x = x;
        this.y = y;
    }
}
