/*
 * Draws a bevelled box: an inner face inset by a, then four trapezoid edges between the face and
 * the box border. Each edge is filled with the colour scaled by its own factor, so the sides shade
 * differently.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 84: bevel. */
public class BinaryShapeGeometry84 extends BinaryShapeGeometry {

    public BinaryShapeGeometry84() {
        super(2700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        poly(this, l, t, w, h, a, a, SIZE - a, a, SIZE - a, SIZE - a, a, SIZE - a);
        // The factors are 1.2 for the top, 0.8 for the right, 0.6 for the bottom and 1.1 for the
        // left. The edges lie outside the face, so no polygon covers another.
        polyScaled(this, 1.2f, l, t, w, h, 0, 0, SIZE, 0, SIZE - a, a, a, a);
        polyScaled(this, 0.8f, l, t, w, h, SIZE, 0, SIZE, SIZE, SIZE - a, SIZE - a, SIZE - a, a);
        polyScaled(this, 0.6f, l, t, w, h, 0, SIZE, a, SIZE - a, SIZE - a, SIZE - a, SIZE, SIZE);
        polyScaled(this, 1.1f, l, t, w, h, 0, 0, a, a, a, SIZE - a, 0, SIZE);
    }
}
