package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 15: home plate (pentagon arrow). */
public class BinaryShapeGeometry15 extends BinaryShapeGeometry {

    public BinaryShapeGeometry15() {
        super(16200);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0);
        poly(this, l, t, w, h, 0, 0, a, 0, SIZE, 10800, a, SIZE, 0, SIZE);
    }
}
