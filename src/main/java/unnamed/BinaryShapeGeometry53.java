/*
 * Builds a down ribbon: two ribbon ends through polyScaled with 0.8f, then the centre band through
 * poly.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 53: ribbon (down ribbon). */
public class BinaryShapeGeometry53 extends BinaryShapeGeometry {

    public BinaryShapeGeometry53() {
        super(5400, 2700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        // Each end runs from y b down to SIZE, with a notch at x 2700 (SIZE - 2700 on the right)
        // at the middle of that span.
        polyScaled(this, 0.8f, l, t, w, h, 0, b, a, b, a, SIZE, 0, SIZE, 2700, (b + SIZE) / 2);
        polyScaled(this, 0.8f, l, t, w, h, SIZE, b, SIZE - a, b, SIZE - a, SIZE, SIZE, SIZE, SIZE - 2700, (b + SIZE) / 2);
        // The band covers x a to SIZE - a, from the top down to SIZE - b.
        poly(this, l, t, w, h, a, 0, SIZE - a, 0, SIZE - a, SIZE - b, a, SIZE - b);
    }
}
