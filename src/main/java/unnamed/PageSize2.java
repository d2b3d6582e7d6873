package unnamed;

/**
 * The size of a page in device pixels at a given resolution, with the page's rotation applied.
 */
public final class PageSize2 {
    public final int width;
    public final int height;

    public PageSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
