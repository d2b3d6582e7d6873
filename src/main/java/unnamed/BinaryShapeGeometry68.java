/*
 * Builds an up arrow: the tip at (10800, 0), a head across the full width down to y a, then a
 * shaft inset b from both sides to the bottom.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 68: up arrow. */
public class BinaryShapeGeometry68 extends BinaryShapeGeometry {

    public BinaryShapeGeometry68() {
        super(5400, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        poly(this, l, t, w, h, b, SIZE, b, a, 0, a, 10800, 0, SIZE, a, SIZE - b, a, SIZE - b, SIZE);
    }
}
