/*
 * Outlines a trapezoid whose top spans the full width and whose bottom is inset by the adjust
 * value a at each end.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 8: trapezoid. */
public class BinaryShapeGeometry8 extends BinaryShapeGeometry {

    public BinaryShapeGeometry8() {
        super(5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        // With the default a = 5400, the bottom runs from x = 5400 to 16200, that is, from a
        // quarter to three quarters of w.
        poly(this, l, t, w, h, 0, 0, SIZE, 0, SIZE - a, SIZE, a, SIZE);
    }
}
