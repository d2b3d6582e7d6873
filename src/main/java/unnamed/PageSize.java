package unnamed;

/**
 * The slide size of a .ppt document, from its document atom, in master units (576 per inch).
 */
public final class PageSize {

    private final int width;
    private final int height;

    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The slide width in master units. */
    public int getWidth() {
        return width;
    }

    /** The slide height in master units. */
    public int getHeight() {
        return height;
    }
}
