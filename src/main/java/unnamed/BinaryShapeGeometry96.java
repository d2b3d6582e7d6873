/*
 * Draws a smiley: a filled face ellipse, two eyes filled with the colour scaled by 0.8, and a
 * stroked, open mouth curve whose depth is the adjust value.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 96: smiley face. */
public class BinaryShapeGeometry96 extends BinaryShapeGeometry {

    public BinaryShapeGeometry96() {
        super(17520);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float kx = w / SIZE, ky = h / SIZE, m = getAdjustment(0);
        ellipse(this, 1f, l, t, w, h, 0, 0, SIZE, SIZE);
        ellipse(this, 0.8f, l, t, w, h, 6140, 6350, 8470, 8680);
        ellipse(this, 0.8f, l, t, w, h, 13130, 6350, 15460, 8680);
        begin();
        moveTo(l + 4860 * kx, t + 15510 * ky);
        // The control y of 2m - 15510 puts the curve's middle at y = m, since a quadratic's
        // midpoint is (P0 + 2C + P2) / 4. The default 17520 bends the mouth below its ends at
        // 15510, while a smaller m bends it up.
        quadTo(l + 10800 * kx, t + (2 * m - 15510) * ky, l + 16740 * kx, t + 15510 * ky);
        end(false, true, 1f);
    }
}
