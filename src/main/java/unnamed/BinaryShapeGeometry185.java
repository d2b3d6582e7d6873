/*
 * Draws a rounded rectangle whose corner radius is adjustment 0, scaled separately per axis, and
 * ends it with one flag pair; it then retraces the left side and the right side as two open
 * subpaths, each ended with the other flag pair.
 */
package unnamed;

/** Binary shape type 185: bracket pair. */
public class BinaryShapeGeometry185 extends BinaryShapeGeometry {

    public BinaryShapeGeometry185() {
        super(3700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0);
        // On a 216×108 box, a0=3700 gives rx=37 and ry=18.5, so the corners are elliptical unless
        // the box is square.
        float rx = a0 * sx, ry = a0 * sy;
        begin();
        moveTo(l + rx, t);
        lineTo(l + w - rx, t);
        arcTo(rx, ry, 270, 90);
        lineTo(l + w, t + h - ry);
        arcTo(rx, ry, 0, 90);
        lineTo(l + rx, t + h);
        arcTo(rx, ry, 90, 90);
        lineTo(l, t + ry);
        arcTo(rx, ry, 180, 90);
        close();
        end(true, false, 1f);
        begin();
        moveTo(l + rx, t + h);
        arcTo(rx, ry, 90, 90);
        lineTo(l, t + ry);
        arcTo(rx, ry, 180, 90);
        end(false, true, 1f);
        begin();
        moveTo(l + w - rx, t);
        arcTo(rx, ry, 270, 90);
        lineTo(l + w, t + h - ry);
        arcTo(rx, ry, 0, 90);
        end(false, true, 1f);
    }
}
