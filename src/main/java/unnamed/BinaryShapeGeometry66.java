/*
 * Builds a left arrow: the tip at (0, 10800), the head from x 0 to a, and a shaft from x a to SIZE
 * inset b from the top and bottom.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 66: left arrow. */
public class BinaryShapeGeometry66 extends BinaryShapeGeometry {

    public BinaryShapeGeometry66() {
        super(5400, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        poly(this, l, t, w, h, SIZE, b, a, b, a, 0, 0, 10800, a, SIZE, a, SIZE - b, SIZE, SIZE - b);
    }
}
