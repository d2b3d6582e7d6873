package unnamed;

/**
 * A point in a sheet's drawing layer: the sheet index and x, y offsets in pixels, as used to
 * place and resize drawings.
 */
public final class CellPosition2 {
    public int sheetIndex;
    public int x;
    public int y;

    public CellPosition2(int sheetIndex, int x, int y) {
        this.sheetIndex = sheetIndex;
        this.x = x;
        this.y = y;
    }
}
