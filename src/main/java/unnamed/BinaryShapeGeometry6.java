/*
 * Builds a right triangle with its right angle at the bottom-left corner, from fixed grid points
 * and no adjustments.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 6: right triangle. */
public class BinaryShapeGeometry6 extends BinaryShapeGeometry {

    public BinaryShapeGeometry6() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        poly(this, l, t, w, h, 0, 0, SIZE, SIZE, 0, SIZE);
    }
}
