package unnamed;

/**
 * A point in pixels on the sheet view.
 */
public final class PixelPoint {
    public int x;
    public int y;

    public PixelPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
