/*
 * Builds a terminator on a 21600 grid. Straight top and bottom edges run between 3475 and 18125,
 * and each end is joined by a half-ellipse arc.
 */
package unnamed;

/** Binary shape type 116: flow chart terminator. */
public class BinaryShapeGeometry116 extends BinaryShapeGeometry {

    public BinaryShapeGeometry116() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l + 3475 * sx, t);
        lineTo(l + 18125 * sx, t);
        // The arc radii are 3475 by 10800, so the arc spans the full height and 18125 + 3475
        // reaches the right edge.
        arcTo(3475 * sx, 10800 * sy, 270, 180);
        lineTo(l + 3475 * sx, t + h);
        arcTo(3475 * sx, 10800 * sy, 90, 180);
        close();
        end();
    }
}
