/*
 * Outlines a hexagon with points at the left and right midpoints, and top and bottom edges inset
 * by the adjust value a.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 9: hexagon. */
public class BinaryShapeGeometry9 extends BinaryShapeGeometry {

    public BinaryShapeGeometry9() {
        super(5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        // With the default a = 5400, the top and bottom edges run from x = 5400 to 16200.
        poly(this, l, t, w, h, a, 0, SIZE - a, 0, SIZE, 10800, SIZE - a, SIZE, a, SIZE, 0, 10800);
    }
}
