/*
 * Builds an up ribbon, mirroring type 53: two notched ends through polyScaled with 0.8f, then the
 * centre band through poly.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 54: ribbon 2 (up ribbon). */
public class BinaryShapeGeometry54 extends BinaryShapeGeometry {

    public BinaryShapeGeometry54() {
        super(5400, 18900);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        int a = getAdjustment(0), b = getAdjustment(1);
        // e is the band's top edge. Since SIZE - e equals b, the ends run from the top down to y b
        // and their notch sits at b / 2.
        float e = SIZE - b;
        polyScaled(this, 0.8f, l, t, w, h, 0, 0, a, 0, a, SIZE - e, 0, SIZE - e, 2700, (SIZE - e) / 2);
        polyScaled(this, 0.8f, l, t, w, h, SIZE, 0, SIZE - a, 0, SIZE - a, SIZE - e, SIZE, SIZE - e, SIZE - 2700, (SIZE - e) / 2);
        poly(this, l, t, w, h, a, e, SIZE - a, e, SIZE - a, SIZE, a, SIZE);
    }
}
