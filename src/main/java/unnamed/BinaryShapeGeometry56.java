/*
 * Builds a pentagon from five fixed grid points with no adjustments: the apex at 10800, shoulders
 * at y 8260 and two base corners.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 56: pentagon. */
public class BinaryShapeGeometry56 extends BinaryShapeGeometry {

    public BinaryShapeGeometry56() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        poly(this, l, t, w, h, 10800, 0, SIZE, 8260, 17370, SIZE, 4230, SIZE, 0, 8260);
    }
}
