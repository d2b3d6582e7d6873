/*
 * Builds a curved up arrow from the curved right arrow's points. x and y are swapped and y is then
 * mirrored as 21600 minus its value, so the body rises from the bottom edge and the head tip
 * touches the top.
 */
package unnamed;

/** Binary shape type 104: curved up arrow. */
public class BinaryShapeGeometry104 extends BinaryShapeGeometry {

    public BinaryShapeGeometry104() {
        super(12960, 19440, 14400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0), a1 = getAdjustment(1), a2 = getAdjustment(2);
        begin();
        // With defaults the path starts on the bottom edge at x = a1 - a0 = 19440 - 12960 = 6480.
        moveTo(l + (a1 - a0) * sx, t + h);
        quadTo(l + a1 * sx, t + h, l + a1 * sx, t + (21600 - (a2)) * sy);
        lineTo(l + w, t + (21600 - (a2)) * sy);
        lineTo(l + ((a0 + 18360) / 2) * sx, t);
        lineTo(l + (a0 - 3240) * sx, t + (21600 - (a2)) * sy);
        lineTo(l + a0 * sx, t + (21600 - (a2)) * sy);
        quadTo(l + a0 * sx, t + (21600 - (a2 / 3)) * sy, l, t + h);
        close();
        end();
    }
}
