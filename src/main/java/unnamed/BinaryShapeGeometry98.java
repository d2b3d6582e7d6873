/*
 * Draws a horizontal scroll: the same inset body as the vertical scroll, with rounded bars down
 * the left and right sides, each a * w / SIZE wide.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 98: horizontal scroll. */
public class BinaryShapeGeometry98 extends BinaryShapeGeometry {

    public BinaryShapeGeometry98() {
        super(2700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        // r is half of a scaled by whichever of w and h is smaller, so on a wide box the rounding
        // fits the bar's height. With a = 0, the corners stay square.
        float r = Math.min(a * w, a * h) / SIZE / 2;
        poly(this, l, t, w, h, a / 2f, a / 2f, SIZE - a / 2f, a / 2f, SIZE - a / 2f, SIZE - a / 2f, a / 2f, SIZE - a / 2f);
        roundRect(this, l, t, l + a * w / SIZE, t + h, r);
        roundRect(this, l + w - a * w / SIZE, t, l + w, t + h, r);
    }
}
