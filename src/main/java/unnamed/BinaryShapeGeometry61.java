/*
 * Builds a rectangular callout: first the full-box polygon, then the wedge from both adjustments,
 * passed the same way as in type 62.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 61: rectangular wedge callout. */
public class BinaryShapeGeometry61 extends BinaryShapeGeometry {

    public BinaryShapeGeometry61() {
        super(1350, 25920);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        poly(this, l, t, w, h, 0, 0, SIZE, 0, SIZE, SIZE, 0, SIZE);
        wedge(this, l, t, w, h, getAdjustment(0), getAdjustment(1));
    }
}
