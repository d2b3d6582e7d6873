/*
 * Outlines, as one polygon, a box with an arrow rising from its top. The box spans y = a to the
 * bottom, and the tip sits at the top midpoint.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 79: up arrow callout. */
public class BinaryShapeGeometry79 extends BinaryShapeGeometry {

    public BinaryShapeGeometry79() {
        super(7200, 5400, 3600, 8100);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2), d = getAdjustment(3);
        // Here d and b are x values, for the shaft sides and the head corners, and c is the y of
        // the head base; SIZE - d and SIZE - b mirror them.
        poly(this, l, t, w, h, 0, a, d, a, d, c, b, c, 10800, 0, SIZE - b, c, SIZE - d, c, SIZE - d, a,
                SIZE, a, SIZE, SIZE, 0, SIZE);
    }
}
