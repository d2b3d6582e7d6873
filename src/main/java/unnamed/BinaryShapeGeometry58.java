/*
 * Builds an eight-pointed star. The ratio passed to star is (10800 - adjustment) / 10800, about
 * 0.765 for an adjustment of 2538.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 58: eight-pointed seal. */
public class BinaryShapeGeometry58 extends BinaryShapeGeometry {

    public BinaryShapeGeometry58() {
        super(2538);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        star(this, l, t, w, h, 8, (10800 - getAdjustment(0)) / 10800f);
    }
}
