package unnamed;

/**
 * The room a picture can take on a page, in points: the content area inside the margins (or the
 * table cell) and the whole page.
 */
public final class Dimensions {
    public final float contentWidth;
    public final float contentHeight;
    public final float pageWidth;
    public final float pageHeight;

    public Dimensions(float contentWidth, float contentHeight, float pageWidth, float pageHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }
}
