/*
 * Draws a vertical scroll: a body polygon inset by a / 2 on every side, then rounded bars across
 * the top and bottom, each a * h / SIZE tall.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 97: vertical scroll. */
public class BinaryShapeGeometry97 extends BinaryShapeGeometry {

    public BinaryShapeGeometry97() {
        super(2700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        // r is half of min(a * w, a * h) / SIZE, so the rounding fits whichever of the two scaled
        // extents is smaller. With a = 0, r is 0 and the bars have square corners.
        float r = Math.min(a * w, a * h) / SIZE / 2;
        poly(this, l, t, w, h, a / 2f, a / 2f, SIZE - a / 2f, a / 2f, SIZE - a / 2f, SIZE - a / 2f, a / 2f, SIZE - a / 2f);
        roundRect(this, l, t, l + w, t + a * h / SIZE, r);
        roundRect(this, l, t + h - a * h / SIZE, l + w, t + h, r);
    }
}
