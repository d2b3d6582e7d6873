package unnamed;

import java.util.Vector;

/**
 * A block of page content in the reading (reflow) view: type 1 holds shape blocks, types 2 and 3
 * hold text (paragraphs) and drawings. Its bounds are in page space, its region the place it is
 * laid out at; fillColor is its background (0 for none).
 */
public final class ContentBlock {
    public int type;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int regionLeft;
    public int regionTop;
    public int regionRight;
    public int regionBottom;
    public int fillColor;
    /** ReflowParagraph, DividerGroup, PageShapeGroup or ShapeBlock items. */
    public final Vector<Object> elements = new Vector<Object>();

    public ContentBlock(int type, int left, int top, int right, int bottom) {
        this.type = type;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.regionLeft = left;
        this.regionTop = top;
        this.regionRight = right;
        this.regionBottom = bottom;
    }
}
