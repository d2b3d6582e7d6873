/*
 * Builds a left-right arrow from ten points: heads of length a at both ends reaching the full
 * height, joined by a shaft inset b from the top and bottom.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 69: left-right arrow. */
public class BinaryShapeGeometry69 extends BinaryShapeGeometry {

    public BinaryShapeGeometry69() {
        super(4300, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        poly(this, l, t, w, h, 0, 10800, a, 0, a, b, SIZE - a, b, SIZE - a, 0, SIZE, 10800, SIZE - a, SIZE,
                SIZE - a, SIZE - b, a, SIZE - b, a, SIZE);
    }
}
