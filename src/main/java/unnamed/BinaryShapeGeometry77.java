/*
 * Outlines, as one polygon, a box with an arrow leaving its left side. The box runs from x = a to
 * the right edge, and the tip sits at the left midpoint.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 77: left arrow callout. */
public class BinaryShapeGeometry77 extends BinaryShapeGeometry {

    public BinaryShapeGeometry77() {
        super(7200, 5400, 3600, 8100);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2), d = getAdjustment(3);
        // d gives the shaft edges, c the x of the head base and b the head corners; each is
        // mirrored below the midline as SIZE - d and SIZE - b.
        poly(this, l, t, w, h, a, 0, SIZE, 0, SIZE, SIZE, a, SIZE, a, SIZE - d, c, SIZE - d, c, SIZE - b,
                0, 10800, c, b, c, d, a, d);
    }
}
