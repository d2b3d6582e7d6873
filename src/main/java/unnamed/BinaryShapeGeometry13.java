/*
 * Builds a right arrow as a seven-point polygon. The shaft runs from y = b to SIZE - b, and the
 * head starts at x = a with its tip on the right edge at y 10800.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 13: right arrow. */
public class BinaryShapeGeometry13 extends BinaryShapeGeometry {

    public BinaryShapeGeometry13() {
        // The default a = 16200 places the base of the head, and b = 5400 sets the top of the
        // shaft.
        super(16200, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        poly(this, l, t, w, h, 0, b, a, b, a, 0, SIZE, 10800, a, SIZE, a, SIZE - b, 0, SIZE - b);
    }
}
