/*
 * Builds an isosceles triangle with its apex at grid x a on the top edge, above a full-width base.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 5: isosceles triangle. */
public class BinaryShapeGeometry5 extends BinaryShapeGeometry {

    public BinaryShapeGeometry5() {
        super(10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // With a = 0 the apex moves to the left corner, giving the same points as type 6.
        int a = getAdjustment(0);
        poly(this, l, t, w, h, a, 0, SIZE, SIZE, 0, SIZE);
    }
}
