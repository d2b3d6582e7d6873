/*
 * Outlines, as one polygon, a box with an arrow leaving its right side. The box spans x = 0 to a,
 * and the tip sits at the right midpoint (SIZE, 10800).
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 78: right arrow callout. */
public class BinaryShapeGeometry78 extends BinaryShapeGeometry {

    public BinaryShapeGeometry78() {
        super(14400, 5400, 18000, 8100);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2), d = getAdjustment(3);
        // d sets the shaft edges, c the x of the head base and b the head corners; each is
        // mirrored below the midline as SIZE - d and SIZE - b.
        poly(this, l, t, w, h, 0, 0, a, 0, a, d, c, d, c, b, SIZE, 10800, c, SIZE - b, c, SIZE - d,
                a, SIZE - d, a, SIZE, 0, SIZE);
    }
}
