/*
 * Builds a folded corner: the page with its bottom-right corner cut from (SIZE, a) to (a, SIZE),
 * then the fold triangle through polyScaled with 0.8f.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 65: folded corner. */
public class BinaryShapeGeometry65 extends BinaryShapeGeometry {

    public BinaryShapeGeometry65() {
        super(18900);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        // f places the fold's inner point a fifth of the way from a toward SIZE on both axes.
        float f = a + (SIZE - a) / 5;
        poly(this, l, t, w, h, 0, 0, SIZE, 0, SIZE, a, a, SIZE, 0, SIZE);
        polyScaled(this, 0.8f, l, t, w, h, a, SIZE, SIZE, a, f, f);
    }
}
