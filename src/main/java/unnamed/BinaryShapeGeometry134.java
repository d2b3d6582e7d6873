/*
 * Builds a display shape on a 21600 grid. It has a point at mid-height on the left edge, a top
 * line from 3600 to 17800, a right-end arc with radii 3800 by 10800, and a bottom line back to
 * 3600.
 */
package unnamed;

/** Binary shape type 134: flow chart display. */
public class BinaryShapeGeometry134 extends BinaryShapeGeometry {

    public BinaryShapeGeometry134() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t + 10800 * sy);
        lineTo(l + 3600 * sx, t);
        lineTo(l + 17800 * sx, t);
        // 17800 + 3800 = 21600, so the far side of the arc touches the right edge.
        arcTo(3800 * sx, 10800 * sy, 270, 180);
        lineTo(l + 3600 * sx, t + h);
        close();
        end();
    }
}
