/*
 * Builds punched tape as one closed path on a 21600 grid. A two-cubic wave runs across the top at
 * baseline 2230, and a matching wave runs across the bottom at 19370.
 */
package unnamed;

/** Binary shape type 122: flow chart punched tape. */
public class BinaryShapeGeometry122 extends BinaryShapeGeometry {

    public BinaryShapeGeometry122() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t + 2230 * sy);
        // The controls lie 2970 units off the baseline. Here they are at 5200, below 2230; in the
        // next cubic they are at -740, above it, so the wave dips and then rises.
        cubicTo(l + 3600 * sx, t + 5200 * sy, l + 7200 * sx, t + 5200 * sy, l + 10800 * sx, t + 2230 * sy);
        cubicTo(l + 14400 * sx, t + (-740) * sy, l + 18000 * sx, t + (-740) * sy, l + w, t + 2230 * sy);
        lineTo(l + w, t + 19370 * sy);
        // The bottom wave mirrors the top: its baseline is 19370 = 21600 - 2230 and its controls
        // are at 16400 and 22340.
        cubicTo(l + 18000 * sx, t + 16400 * sy, l + 14400 * sx, t + 16400 * sy, l + 10800 * sx, t + 19370 * sy);
        cubicTo(l + 7200 * sx, t + 22340 * sy, l + 3600 * sx, t + 22340 * sy, l, t + 19370 * sy);
        close();
        end();
    }
}
