/*
 * Builds an elliptical callout: the full ellipse, then a triangle from two points on a
 * radius-10800 circle about (10800, 10800) out to the tip (tipX, tipY).
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 63: elliptical wedge callout. */
public class BinaryShapeGeometry63 extends BinaryShapeGeometry {

    public BinaryShapeGeometry63() {
        super(1350, 25920);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float tipX = getAdjustment(0), tipY = getAdjustment(1);
        // The base points sit 0.17 radians either side of the tip's direction. A tip exactly at
        // the centre makes atan2 return 0, so the base then faces right.
        double angle = Math.atan2(tipY - 10800, tipX - 10800);
        ellipse(this, 1f, l, t, w, h, 0, 0, SIZE, SIZE);
        poly(this, l, t, w, h, 10800 + (float) (10800 * Math.cos(angle - 0.17)), 10800 + (float) (10800 * Math.sin(angle - 0.17)),
                tipX, tipY, 10800 + (float) (10800 * Math.cos(angle + 0.17)), 10800 + (float) (10800 * Math.sin(angle + 0.17)));
    }
}
