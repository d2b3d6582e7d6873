/*
 * Builds a chevron from six grid points: a is where the top and bottom edges end, and the back
 * notch sits at x SIZE - a.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 55: chevron. */
public class BinaryShapeGeometry55 extends BinaryShapeGeometry {

    public BinaryShapeGeometry55() {
        super(16200);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        poly(this, l, t, w, h, 0, 0, a, 0, SIZE, 10800, a, SIZE, 0, SIZE, SIZE - a, 10800);
    }
}
