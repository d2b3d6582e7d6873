package unnamed;

/**
 * The colours a PDF page is rendered with: the page background and the colour that text and
 * line art are drawn in. The default is black on white; night modes use other pairs.
 */
public final class RenderState {

    /** Opaque colour of the page background. */
    public final int backgroundColor;
    /** Opaque colour for text and line art. */
    public final int textColor;

    /** Black text on a white page. */
    public RenderState() {
        this(0xFFFFFFFF, 0xFF000000);
    }

    public RenderState(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }
}
