/*
 * Draws a closed rectangle inset from left and right by twice adjustment 0, then two open brace
 * curves beside it. The left curve runs from the bottom up and the right curve from the top down;
 * each uses four arcTo calls of sweep ±90 with radius adjustment 0, plus two straight runs.
 */
package unnamed;

/** Binary shape type 186: brace pair. */
public class BinaryShapeGeometry186 extends BinaryShapeGeometry {

    public BinaryShapeGeometry186() {
        super(1800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0);
        begin();
        moveTo(l + (2 * a0) * sx, t);
        lineTo(l + (21600 - 2 * a0) * sx, t);
        lineTo(l + (21600 - 2 * a0) * sx, t + h);
        lineTo(l + (2 * a0) * sx, t + h);
        close();
        end(true, false, 1f);
        // With a0=1800, the rectangle spans x 3600–18000, the left brace's straight runs sit at x
        // 1800, and the right brace's sit at x 19800.
        begin();
        moveTo(l + (2 * a0) * sx, t + h);
        arcTo(a0 * sx, a0 * sy, 90, 90);
        lineTo(l + a0 * sx, t + (10800 + a0) * sy);
        arcTo(a0 * sx, a0 * sy, 0, -90);
        arcTo(a0 * sx, a0 * sy, 90, -90);
        lineTo(l + a0 * sx, t + a0 * sy);
        arcTo(a0 * sx, a0 * sy, 180, 90);
        end(false, true, 1f);
        begin();
        moveTo(l + (21600 - 2 * a0) * sx, t);
        arcTo(a0 * sx, a0 * sy, 270, 90);
        lineTo(l + (21600 - a0) * sx, t + (10800 - a0) * sy);
        arcTo(a0 * sx, a0 * sy, 180, -90);
        arcTo(a0 * sx, a0 * sy, 270, -90);
        lineTo(l + (21600 - a0) * sx, t + (21600 - a0) * sy);
        arcTo(a0 * sx, a0 * sy, 0, 90);
        end(false, true, 1f);
    }
}
