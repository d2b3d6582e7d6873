/*
 * Outlines a right arrow whose tail has a V-shaped notch cut in to the midpoint (n, 10800).
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 94: notched right arrow. */
public class BinaryShapeGeometry94 extends BinaryShapeGeometry {

    public BinaryShapeGeometry94() {
        super(16200, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        // n makes the notch sides as steep as the head's sides. The defaults a = 16200 and b =
        // 5400 give n = 5400 * 5400 / 10800 = 2700.
        float n = (10800 - b) * (SIZE - a) / 10800;
        poly(this, l, t, w, h, 0, b, a, b, a, 0, SIZE, 10800, a, SIZE, a, SIZE - b, 0, SIZE - b, n, 10800);
    }
}
