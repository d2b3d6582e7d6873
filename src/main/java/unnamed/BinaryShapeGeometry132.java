/*
 * Builds a magnetic disk as a vertical cylinder. A closed outline of two sides and two arcs with
 * radii 10800 by 3400 comes first. Then an open arc starts at the top-left and uses the same
 * angles as the bottom arc.
 */
package unnamed;

/** Binary shape type 132: flow chart magnetic disk. */
public class BinaryShapeGeometry132 extends BinaryShapeGeometry {

    public BinaryShapeGeometry132() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t + 3400 * sy);
        // The sides run from 3400 to 18200, which is 21600 - 3400, so each 3400 arc radius fits
        // between a side's end and the box edge.
        lineTo(l, t + 18200 * sy);
        arcTo(10800 * sx, 3400 * sy, 180, -180);
        lineTo(l + w, t + 3400 * sy);
        arcTo(10800 * sx, 3400 * sy, 0, -180);
        close();
        end();
        begin();
        moveTo(l, t + 3400 * sy);
        arcTo(10800 * sx, 3400 * sy, 180, -180);
        end(false, true, 1f);
    }
}
