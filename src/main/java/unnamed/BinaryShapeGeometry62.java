/*
 * Builds a rounded callout: a round rectangle with a fixed corner radius, then the wedge from both
 * adjustments.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 62: rounded rectangular wedge callout. */
public class BinaryShapeGeometry62 extends BinaryShapeGeometry {

    public BinaryShapeGeometry62() {
        super(1350, 25920);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // The radius ignores the adjustments: it is a sixth of the shorter side, so a 120 by 60
        // box gets radius 10.
        roundRect(this, l, t, l + w, t + h, Math.min(w, h) / 6);
        wedge(this, l, t, w, h, getAdjustment(0), getAdjustment(1));
    }
}
