/*
 * Outlines, as one polygon, a box with an arrow hanging from its bottom. The box spans y = 0 to a,
 * and the tip sits at the bottom midpoint.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 80: down arrow callout. */
public class BinaryShapeGeometry80 extends BinaryShapeGeometry {

    public BinaryShapeGeometry80() {
        super(14400, 5400, 18000, 8100);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2), d = getAdjustment(3);
        // d and b are x values, for the shaft sides and the head corners, and c is the y of the
        // head base; SIZE - d and SIZE - b mirror them.
        poly(this, l, t, w, h, 0, 0, SIZE, 0, SIZE, a, SIZE - d, a, SIZE - d, c, SIZE - b, c, 10800, SIZE,
                b, c, d, c, d, a, 0, a);
    }
}
