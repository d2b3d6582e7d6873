/*
 * Builds a magnetic drum as a horizontal cylinder. A closed outline has top and bottom lines
 * between 3400 and 18200 and half-ellipse ends with radii 3400 by 10800. An open arc is then drawn
 * at the right end.
 */
package unnamed;

/** Binary shape type 133: flow chart magnetic drum. */
public class BinaryShapeGeometry133 extends BinaryShapeGeometry {

    public BinaryShapeGeometry133() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l + 3400 * sx, t);
        lineTo(l + 18200 * sx, t);
        arcTo(3400 * sx, 10800 * sy, 270, 180);
        lineTo(l + 3400 * sx, t + h);
        arcTo(3400 * sx, 10800 * sy, 90, 180);
        close();
        end();
        begin();
        moveTo(l + 18200 * sx, t);
        // Starting at 270 with a sweep of -180 runs this arc the opposite way from the outline's
        // right end, so it draws the other half of that end's ellipse.
        arcTo(3400 * sx, 10800 * sy, 270, -180);
        end(false, true, 1f);
    }
}
