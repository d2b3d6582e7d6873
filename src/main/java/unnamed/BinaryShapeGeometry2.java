/*
 * Builds a rounded rectangle over the box whose corner radius scales with the shorter side.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 2: round rectangle. */
public class BinaryShapeGeometry2 extends BinaryShapeGeometry {

    public BinaryShapeGeometry2() {
        super(3600);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // An adjustment of SIZE / 2 gives a radius of min(w, h) / 2.
        roundRect(this, l, t, l + w, t + h, getAdjustment(0) * Math.min(w, h) / SIZE);
    }
}
