/*
 * Builds a parallelogram whose top edge starts at x a and whose bottom edge ends at SIZE - a; with
 * a = 0 it is the full rectangle.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 7: parallelogram. */
public class BinaryShapeGeometry7 extends BinaryShapeGeometry {

    public BinaryShapeGeometry7() {
        super(5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        poly(this, l, t, w, h, a, 0, SIZE, 0, SIZE - a, SIZE, 0, SIZE);
    }
}
