/*
 * Draws a rounded box, with corner radius a sixth of the shorter side, plus a wedge reaching to
 * the tip set by adjustments 0 and 1 in 0–21600 units.
 */
package unnamed;

/** Binary shape type 17: balloon (rounded box with a wedge pointing at the adjust point). */
public class BinaryShapeGeometry17 extends BinaryShapeGeometry {

    public BinaryShapeGeometry17() {
        super(1400, 25920);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        BinaryShapeOutlines.roundRect(this, l, t, l + w, t + h, Math.min(w, h) / 6);
        float tipX = getAdjustment(0), tipY = getAdjustment(1);
        // The axis on which the tip lies farther from 10800 picks the edge, and ties go to top or
        // bottom; e.g. tip (10000, 25920) gives 15120 ≥ 800, so the base spans x 5400–9000 at y
        // 21600.
        if (Math.abs(tipY - 10800) >= Math.abs(tipX - 10800)) {
            float y = tipY > 10800 ? 21600 : 0, x0 = tipX > 10800 ? 12600 : 5400;
            BinaryShapeOutlines.poly(this, l, t, w, h, x0, y, x0 + 3600, y, tipX, tipY);
        } else {
            float x = tipX > 10800 ? 21600 : 0, y0 = tipY > 10800 ? 12600 : 5400;
            BinaryShapeOutlines.poly(this, l, t, w, h, x, y0, x, y0 + 3600, tipX, tipY);
        }
    }
}
