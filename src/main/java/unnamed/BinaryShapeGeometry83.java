/*
 * Outlines, as one polygon, a square box inset by a on every side with an arrow leaving the middle
 * of each side. The four arms repeat one pattern by reflection.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 83: quad arrow callout. */
public class BinaryShapeGeometry83 extends BinaryShapeGeometry {

    public BinaryShapeGeometry83() {
        super(5400, 8100, 2700, 9400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2), d = getAdjustment(3);
        // Starting at the left tip and going clockwise: c is each head base's distance from the
        // edge, b marks the head corners, d the shaft edges and a the box corners. With the
        // default d = 9400, each shaft is 21600 - 2 * 9400 = 2800 wide.
        poly(this, l, t, w, h, 0, 10800, c, b, c, d, a, d, a, a, d, a, d, c, b, c, 10800, 0, SIZE - b, c,
                SIZE - d, c, SIZE - d, a, SIZE - a, a, SIZE - a, d, SIZE - c, d, SIZE - c, b, SIZE, 10800,
                SIZE - c, SIZE - b, SIZE - c, SIZE - d, SIZE - a, SIZE - d, SIZE - a, SIZE - a, SIZE - d, SIZE - a,
                SIZE - d, SIZE - c, SIZE - b, SIZE - c, 10800, SIZE, b, SIZE - c, d, SIZE - c, d, SIZE - a,
                a, SIZE - a, a, SIZE - d, c, SIZE - d, c, SIZE - b);
    }
}
