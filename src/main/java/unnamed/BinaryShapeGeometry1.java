/*
 * Builds a rectangle outline by passing the four corners of the SIZE-unit square to poly, which
 * places them in the box l, t, w, h.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 1: rectangle. */
public class BinaryShapeGeometry1 extends BinaryShapeGeometry {

    public BinaryShapeGeometry1() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // Corners are listed clockwise from the top-left: (0,0), (SIZE,0), (SIZE,SIZE), (0,SIZE).
        poly(this, l, t, w, h, 0, 0, SIZE, 0, SIZE, SIZE, 0, SIZE);
    }
}
