/*
 * Outlines a four-headed arrow as one polygon whose tips touch the midpoints of the box's edges.
 * The three values passed to super shape every arm alike.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 76: quad arrow. */
public class BinaryShapeGeometry76 extends BinaryShapeGeometry {

    public BinaryShapeGeometry76() {
        super(6480, 8640, 4320);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2);
        // Starting at the left tip and going clockwise, each arm reflects the same points through
        // SIZE - x or SIZE - y: a places the head base, c its outer corners and b the shaft sides.
        poly(this, l, t, w, h, 0, 10800, a, c, a, b, b, b, b, a, c, a, 10800, 0, SIZE - c, a, SIZE - b, a,
                SIZE - b, b, SIZE - a, b, SIZE - a, c, SIZE, 10800, SIZE - a, SIZE - c, SIZE - a, SIZE - b,
                SIZE - b, SIZE - b, SIZE - b, SIZE - a, SIZE - c, SIZE - a, 10800, SIZE, c, SIZE - a, b, SIZE - a,
                b, SIZE - b, a, SIZE - b, a, SIZE - c);
    }
}
