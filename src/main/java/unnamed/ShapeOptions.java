package unnamed;

/**
 * An anchor that also carries the shape's rotation, its size and its shape flags.
 */
public class ShapeOptions extends ShapeAnchor {

    public int rotation;
    public int sizeX;
    public int sizeY;
    public int flags;

    public ShapeOptions() {
    }

    public ShapeOptions(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final void setSizeX(int sizeX) {
        this.sizeX = sizeX;
    }

    public final void setSizeY(int sizeY) {
        this.sizeY = sizeY;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
