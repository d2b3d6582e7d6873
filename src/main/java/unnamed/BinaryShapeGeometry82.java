/*
 * Outlines, as one polygon, a box between y = a and SIZE - a with one arrow rising from its top
 * and another hanging from its bottom.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 82: up-down arrow callout. */
public class BinaryShapeGeometry82 extends BinaryShapeGeometry {

    public BinaryShapeGeometry82() {
        super(5400, 5500, 2700, 8100);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2), d = getAdjustment(3);
        // The points run clockwise from the left end of the box top. c and SIZE - c are the head
        // bases in y, and d and b are the shaft sides and head corners in x, mirrored as SIZE - d
        // and SIZE - b.
        poly(this, l, t, w, h, 0, a, d, a, d, c, b, c, 10800, 0, SIZE - b, c, SIZE - d, c, SIZE - d, a,
                SIZE, a, SIZE, SIZE - a, SIZE - d, SIZE - a, SIZE - d, SIZE - c, SIZE - b, SIZE - c, 10800, SIZE,
                b, SIZE - c, d, SIZE - c, d, SIZE - a, 0, SIZE - a);
    }
}
