/*
 * Builds a down arrow: a shaft inset b from both sides down to y a, then a head widening to full
 * width, with the tip at (10800, SIZE).
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 67: down arrow. */
public class BinaryShapeGeometry67 extends BinaryShapeGeometry {

    public BinaryShapeGeometry67() {
        super(16200, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        poly(this, l, t, w, h, b, 0, SIZE - b, 0, SIZE - b, a, SIZE, a, 10800, SIZE, 0, a, b, a);
    }
}
