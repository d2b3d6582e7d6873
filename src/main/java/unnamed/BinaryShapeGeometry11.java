/*
 * Builds a plus sign as a twelve-corner polygon. One adjustment a sets the arms, each SIZE - 2a
 * wide.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 11: plus. */
public class BinaryShapeGeometry11 extends BinaryShapeGeometry {

    public BinaryShapeGeometry11() {
        // The default 5400 sets each arm edge 5400 units in from the box side it faces.
        super(5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        poly(this, l, t, w, h, a, 0, SIZE - a, 0, SIZE - a, a, SIZE, a, SIZE, SIZE - a, SIZE - a, SIZE - a,
                        SIZE - a, SIZE, a, SIZE, a, SIZE - a, 0, SIZE - a, 0, a, a, a);
    }
}
