/*
 * Builds a wave band. The top edge is a cubic from y a back to y a, with controls at x 7200 and
 * 14400 sitting k above and below. The bottom edge uses the same offsets at SIZE - a, running
 * back, so the band keeps a constant grid height.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 64: wave. */
public class BinaryShapeGeometry64 extends BinaryShapeGeometry {

    public BinaryShapeGeometry64() {
        super(1400, 10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // With a = 1400, k = 4760, so the top controls sit at y -3360 and 6160. Control points may
        // lie outside the box.
        float a = getAdjustment(0), k = 3.4f * a, kx = w / SIZE, ky = h / SIZE;
        begin();
        moveTo(l, t + a * ky);
        cubicTo(l + 7200 * kx, t + (a - k) * ky, l + 14400 * kx, t + (a + k) * ky, l + w, t + a * ky);
        lineTo(l + w, t + (SIZE - a) * ky);
        cubicTo(l + 14400 * kx, t + (SIZE - a + k) * ky, l + 7200 * kx, t + (SIZE - a - k) * ky, l, t + (SIZE - a) * ky);
        close();
        end();
    }
}
