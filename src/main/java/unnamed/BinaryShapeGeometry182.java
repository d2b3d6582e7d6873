/*
 * Traces the three-headed arrow as one closed 17-point polygon, starting from the top tip.
 * Adjustment 0 sets the heads' half-width, adjustment 1 sets the shafts' half-width, and
 * adjustment 2 sets each head's length along its arm.
 */
package unnamed;

/** Binary shape type 182: left-right-up arrow. */
public class BinaryShapeGeometry182 extends BinaryShapeGeometry {

    public BinaryShapeGeometry182() {
        super(6480, 8640, 6171);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0), a1 = getAdjustment(1), a2 = getAdjustment(2);
        // yc is the horizontal arms' centreline, placed so the side heads end exactly at the
        // bottom edge; e.g. a0=6480 and a1=8640 give e=4320, d=2160 and yc=17280, so the side
        // heads span y 12960–21600 and their shafts span 15120–19440.
        int e = 10800 - a0, d = 10800 - a1, yc = 21600 - e;
        begin();
        moveTo(l + 10800 * sx, t);
        lineTo(l + (10800 + e) * sx, t + a2 * sy);
        lineTo(l + (10800 + d) * sx, t + a2 * sy);
        lineTo(l + (10800 + d) * sx, t + (yc - d) * sy);
        lineTo(l + (21600 - a2) * sx, t + (yc - d) * sy);
        lineTo(l + (21600 - a2) * sx, t + (yc - e) * sy);
        lineTo(l + w, t + yc * sy);
        lineTo(l + (21600 - a2) * sx, t + h);
        lineTo(l + (21600 - a2) * sx, t + (yc + d) * sy);
        lineTo(l + a2 * sx, t + (yc + d) * sy);
        lineTo(l + a2 * sx, t + h);
        lineTo(l, t + yc * sy);
        lineTo(l + a2 * sx, t + (yc - e) * sy);
        lineTo(l + a2 * sx, t + (yc - d) * sy);
        lineTo(l + (10800 - d) * sx, t + (yc - d) * sy);
        lineTo(l + (10800 - d) * sx, t + a2 * sy);
        lineTo(l + (10800 - e) * sx, t + a2 * sy);
        close();
        end();
    }
}
