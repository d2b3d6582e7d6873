package unnamed;

/**
 * The size of a page in device pixels at a given resolution, with the page's rotation applied.
 */
public final class PixelPageSize {
    public final int width;
    public final int height;

    public PixelPageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
