/*
 * Builds a diamond from four grid points, top, right, bottom and left, each placed at 10800 on the
 * other axis.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 4: diamond. */
public class BinaryShapeGeometry4 extends BinaryShapeGeometry {

    public BinaryShapeGeometry4() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        poly(this, l, t, w, h, 10800, 0, SIZE, 10800, 10800, SIZE, 0, 10800);
    }
}
