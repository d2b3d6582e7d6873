/*
 * Builds magnetic tape on a 21600 grid: an oval that fills the box plus an open tail. The tail
 * runs from the bottom centre along the bottom edge to the bottom-right corner and up to 18178.
 */
package unnamed;

/** Binary shape type 131: flow chart magnetic tape. */
public class BinaryShapeGeometry131 extends BinaryShapeGeometry {

    public BinaryShapeGeometry131() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        oval(l, t, l + w, t + h);
        end();
        begin();
        moveTo(l + 10800 * sx, t + h);
        lineTo(l + w, t + h);
        lineTo(l + w, t + 18178 * sy);
        end(false, true, 1f);
    }
}
