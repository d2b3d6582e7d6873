/*
 * Draws a right arrow with two bars before its tail, as three polygons that all span the shaft's
 * height, from b to SIZE - b.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 93: striped right arrow. */
public class BinaryShapeGeometry93 extends BinaryShapeGeometry {

    public BinaryShapeGeometry93() {
        super(16200, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        poly(this, l, t, w, h, 0, b, 675, b, 675, SIZE - b, 0, SIZE - b);
        poly(this, l, t, w, h, 1350, b, 2700, b, 2700, SIZE - b, 1350, SIZE - b);
        // The arrow's shaft starts at 3375, which leaves the same 675 gap after the bar ending at
        // 2700 as lies between the two bars. a is the x of the head base.
        poly(this, l, t, w, h, 3375, b, a, b, a, 0, SIZE, 10800, a, SIZE, a, SIZE - b, 3375, SIZE - b);
    }
}
