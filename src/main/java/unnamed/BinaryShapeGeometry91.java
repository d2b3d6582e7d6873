/*
 * Draws a bent arrow: a leg rises from the bottom left and bends, rounded by a quadratic curve,
 * into a shaft that runs right to a head whose tip is at the right edge.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 91: bent arrow. */
public class BinaryShapeGeometry91 extends BinaryShapeGeometry {

    public BinaryShapeGeometry91() {
        super(15100, 2900);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // m = 6480 fixes the head's centre and sw = 2 * (m - b) the shaft thickness, so the shaft
        // spans b to 2 * m - b around m. The default b = 2900 gives sw = 7160.
        float a = getAdjustment(0), b = getAdjustment(1), m = 6480, sw = 2 * (m - b), kx = w / SIZE, ky = h / SIZE;
        begin();
        moveTo(l, t + h);
        lineTo(l, t + (b + sw) * ky);
        // The control point is the outer corner (l, t + b), so the bend is rounded over sw in each
        // direction.
        quadTo(l, t + b * ky, l + sw * kx, t + b * ky);
        lineTo(l + a * kx, t + b * ky);
        lineTo(l + a * kx, t);
        lineTo(l + w, t + m * ky);
        lineTo(l + a * kx, t + 2 * m * ky);
        lineTo(l + a * kx, t + (b + sw) * ky);
        lineTo(l + sw * kx, t + (b + sw) * ky);
        lineTo(l + sw * kx, t + h);
        close();
        end();
    }
}
