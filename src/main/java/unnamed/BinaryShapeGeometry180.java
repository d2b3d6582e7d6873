/*
 * Draws the closed box frame with the no-argument end, then an open leader from (adjustment 0, 1)
 * to (adjustment 2, 3) ended with explicit flags, in 21600 units scaled to the box.
 */
package unnamed;

/** Binary shape type 180: border callout 90. */
public class BinaryShapeGeometry180 extends BinaryShapeGeometry {

    public BinaryShapeGeometry180() {
        super(-1800, 24500, -1800, 4500);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0), a1 = getAdjustment(1), a2 = getAdjustment(2), a3 = getAdjustment(3);
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l, t + h);
        close();
        end();
        begin();
        // On a 216-wide box, a0 = -1800 puts the leader start 18 units left of the box.
        moveTo(l + a0 * sx, t + a1 * sy);
        lineTo(l + a2 * sx, t + a3 * sy);
        end(false, true, 1f);
    }
}
