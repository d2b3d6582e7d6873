/*
 * Builds an octagon by cutting each corner of the box by one adjustment a, given in the same units
 * as SIZE.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 10: octagon. */
public class BinaryShapeGeometry10 extends BinaryShapeGeometry {

    public BinaryShapeGeometry10() {
        // With the default, each corner is cut 6326 units along both of its edges.
        super(6326);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        poly(this, l, t, w, h, a, 0, SIZE - a, 0, SIZE, a, SIZE, SIZE - a, SIZE - a, SIZE, a, SIZE, 0, SIZE - a, 0, a);
    }
}
