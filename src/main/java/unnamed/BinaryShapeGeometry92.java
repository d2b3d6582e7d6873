/*
 * Outlines a 24-pointed star. The adjust value sets the inner radius as (10800 - adjust) / 10800
 * of the outer one, 0.75 for the default 2700.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 92: twenty-four-pointed seal. */
public class BinaryShapeGeometry92 extends BinaryShapeGeometry {

    public BinaryShapeGeometry92() {
        super(2700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        star(this, l, t, w, h, 24, (10800 - getAdjustment(0)) / 10800f);
    }
}
