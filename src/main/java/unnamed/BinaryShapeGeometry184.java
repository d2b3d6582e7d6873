/*
 * Outlines the crescent from the top-right corner with two arcTo calls of opposite sweep; the
 * second call's horizontal radius is 21600 minus adjustment 0, so 10800 gives half the width.
 */
package unnamed;

/** Binary shape type 184: moon. */
public class BinaryShapeGeometry184 extends BinaryShapeGeometry {

    public BinaryShapeGeometry184() {
        super(10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0);
        begin();
        moveTo(l + w, t);
        arcTo(21600 * sx, 10800 * sy, 270, -180);
        arcTo((21600 - a0) * sx, 10800 * sy, 90, 180);
        close();
        end();
    }
}
