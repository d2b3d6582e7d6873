/*
 * Builds the block arrow as one seven-point polygon through BinaryShapeOutlines.poly, in 0–21600
 * units: adjustment 0 is where the head begins on x, and adjustment 1 is the shaft's inset from
 * top and bottom.
 */
package unnamed;

/** Binary shape type 14: thick arrow (right-pointing block arrow). */
public class BinaryShapeGeometry14 extends BinaryShapeGeometry {

    public BinaryShapeGeometry14() {
        super(16200, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float a1 = getAdjustment(0), a2 = getAdjustment(1);
        BinaryShapeOutlines.poly(this, l, t, w, h, 0, a2, a1, a2, a1, 0, 21600, 10800, a1, 21600,
                a1, 21600 - a2, 0, 21600 - a2);
    }
}
