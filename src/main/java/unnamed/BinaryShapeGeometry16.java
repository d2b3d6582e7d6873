/*
 * Draws the cube as three polygons in SIZE units: the front face via poly, then the top and right
 * faces via polyScaled with factors 1.2 and 0.8, all meeting at the corner (SIZE - a, a).
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 16: cube. */
public class BinaryShapeGeometry16 extends BinaryShapeGeometry {

    public BinaryShapeGeometry16() {
        super(5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        poly(this, l, t, w, h, 0, a, SIZE - a, a, SIZE - a, SIZE, 0, SIZE);
        polyScaled(this, 1.2f, l, t, w, h, 0, a, a, 0, SIZE, 0, SIZE - a, a);
        polyScaled(this, 0.8f, l, t, w, h, SIZE - a, a, SIZE, 0, SIZE, SIZE - a, SIZE - a, SIZE);
    }
}
