/*
 * Outlines, as one polygon, an arrow bent at a right angle, with one head pointing left and one
 * pointing up.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 89: left-up arrow. */
public class BinaryShapeGeometry89 extends BinaryShapeGeometry {

    public BinaryShapeGeometry89() {
        super(9340, 18500, 6300);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1), c = getAdjustment(2);
        // m centres both shafts midway between a and SIZE, and e mirrors b about m. The defaults a
        // = 9340 and b = 18500 give m = 15470, e = 12440 and shafts 6060 wide.
        float m = (a + SIZE) / 2, e = 2 * m - b;
        poly(this, l, t, w, h, 0, m, c, a, c, e, e, e, e, c, a, c, m, 0, SIZE, c, b, c, b, b, c, b, c, SIZE);
    }
}
