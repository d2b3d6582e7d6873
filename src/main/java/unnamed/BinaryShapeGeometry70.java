/*
 * Builds an up-down arrow from ten points. Unlike type 69, a here is the shaft's side inset and b
 * is the head length, and the constructor lists the same two values in swapped order.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 70: up-down arrow. */
public class BinaryShapeGeometry70 extends BinaryShapeGeometry {

    public BinaryShapeGeometry70() {
        super(5400, 4300);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        poly(this, l, t, w, h, 10800, 0, SIZE, b, SIZE - a, b, SIZE - a, SIZE - b, SIZE, SIZE - b, 10800, SIZE,
                0, SIZE - b, a, SIZE - b, a, b, 0, b);
    }
}
