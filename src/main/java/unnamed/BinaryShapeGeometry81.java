/*
 * Outlines, as one polygon, a box between x = a and SIZE - a with arrows leaving both sides, their
 * tips at the left and right midpoints.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 81: left-right arrow callout. */
public class BinaryShapeGeometry81 extends BinaryShapeGeometry {

    public BinaryShapeGeometry81() {
        super(5400, 5500, 2700, 8100);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2), d = getAdjustment(3);
        // The points run clockwise from the box's top-left corner. The right arrow's head base is
        // at SIZE - c and the left one's at c, while d and b give the shaft edges and head
        // corners, mirrored below the midline.
        poly(this, l, t, w, h, a, 0, SIZE - a, 0, SIZE - a, d, SIZE - c, d, SIZE - c, b, SIZE, 10800,
                SIZE - c, SIZE - b, SIZE - c, SIZE - d, SIZE - a, SIZE - d, SIZE - a, SIZE, a, SIZE, a, SIZE - d,
                c, SIZE - d, c, SIZE - b, 0, 10800, c, b, c, d, a, d);
    }
}
