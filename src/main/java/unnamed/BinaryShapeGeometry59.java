/*
 * Builds a sixteen-pointed star. The ratio passed to star is (10800 - adjustment) / 10800, which
 * is 0.75 for an adjustment of 2700.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 59: sixteen-pointed seal. */
public class BinaryShapeGeometry59 extends BinaryShapeGeometry {

    public BinaryShapeGeometry59() {
        super(2700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        star(this, l, t, w, h, 16, (10800 - getAdjustment(0)) / 10800f);
    }
}
