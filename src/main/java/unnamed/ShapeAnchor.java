package unnamed;

/**
 * Where a drawing shape sits: its left, top, right and bottom edges, and whether it is flipped
 * horizontally or vertically.
 */
public class ShapeAnchor {

    public int left;
    public int top;
    public int right;
    public int bottom;
    protected boolean flipX;
    protected boolean flipY;

    public ShapeAnchor() {
    }

    public ShapeAnchor(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final boolean isFlipX() {
        return flipX;
    }

    public final boolean isFlipY() {
        return flipY;
    }

    public final void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public final void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }
}
