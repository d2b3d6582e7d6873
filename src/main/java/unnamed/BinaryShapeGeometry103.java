/*
 * Mirrors the curved right arrow across the vertical centre line: each x becomes 21600 minus its
 * value. The body therefore hugs the right edge and the head points left, using the same three
 * adjustments.
 */
package unnamed;

/** Binary shape type 103: curved left arrow. */
public class BinaryShapeGeometry103 extends BinaryShapeGeometry {

    public BinaryShapeGeometry103() {
        super(12960, 19440, 14400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0), a1 = getAdjustment(1), a2 = getAdjustment(2);
        begin();
        moveTo(l + w, t + (a1 - a0) * sy);
        quadTo(l + w, t + a1 * sy, l + (21600 - (a2)) * sx, t + a1 * sy);
        lineTo(l + (21600 - (a2)) * sx, t + h);
        // The tip is on the left edge at y = (a0 + 18360) / 2. This is integer division and gives
        // 15660 with the default a0.
        lineTo(l, t + ((a0 + 18360) / 2) * sy);
        lineTo(l + (21600 - (a2)) * sx, t + (a0 - 3240) * sy);
        lineTo(l + (21600 - (a2)) * sx, t + a0 * sy);
        quadTo(l + (21600 - (a2 / 3)) * sx, t + a0 * sy, l + w, t);
        close();
        end();
    }
}
