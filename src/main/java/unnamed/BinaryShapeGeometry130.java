/*
 * Builds online storage on a 21600 grid. Top and bottom lines run from 3600 to the right edge. A
 * cubic with controls at 16800 bows inward on the right, and one with controls at -1200, outside
 * the box, bows outward on the left.
 */
package unnamed;

/** Binary shape type 130: flow chart online storage. */
public class BinaryShapeGeometry130 extends BinaryShapeGeometry {

    public BinaryShapeGeometry130() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l + 3600 * sx, t);
        lineTo(l + w, t);
        cubicTo(l + 16800 * sx, t, l + 16800 * sx, t + h, l + w, t + h);
        lineTo(l + 3600 * sx, t + h);
        cubicTo(l + (-1200) * sx, t + h, l + (-1200) * sx, t, l + 3600 * sx, t);
        close();
        end();
    }
}
