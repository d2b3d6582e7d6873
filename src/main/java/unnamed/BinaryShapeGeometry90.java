/*
 * Outlines, as one polygon, an arrow that runs along the bottom and turns up into a head at the
 * top.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 90: bent-up arrow. */
public class BinaryShapeGeometry90 extends BinaryShapeGeometry {

    public BinaryShapeGeometry90() {
        super(9340, 18500, 7200);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2);
        // y = SIZE - (b - e) gives the bottom leg the same width as the vertical shaft. The
        // defaults a = 9340 and b = 18500 give m = 15470, e = 12440, a width of 6060 and y =
        // 15540.
        float m = (a + SIZE) / 2, e = 2 * m - b, y = SIZE - (b - e);
        poly(this, l, t, w, h, 0, y, e, y, e, c, a, c, m, 0, SIZE, c, b, c, b, SIZE, 0, SIZE);
    }
}
