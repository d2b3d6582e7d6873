/*
 * Outlines a lightning bolt as one filled, stroked polygon from fixed vertices. It reads no adjust
 * values, so only the box (l, t, w, h) changes its shape.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 73: lightning bolt. */
public class BinaryShapeGeometry73 extends BinaryShapeGeometry {

    public BinaryShapeGeometry73() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        poly(this, l, t, w, h, 8472, 0, 12860, 6080, 11050, 6797, 16577, 12007, 14767, 12877, SIZE, SIZE,
                10012, 14915, 12222, 13987, 5022, 9705, 7602, 8382, 0, 3890);
    }
}
