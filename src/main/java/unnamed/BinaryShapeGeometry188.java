/*
 * Outlines a band with wavy top and bottom edges: four cubic segments, each 5400 units wide, along
 * the top around baseline adjustment 0, then a straight right edge, then four segments back along
 * baseline 21600 minus adjustment 0.
 */
package unnamed;

/** Binary shape type 188: double wave. */
public class BinaryShapeGeometry188 extends BinaryShapeGeometry {

    public BinaryShapeGeometry188() {
        super(1400, 10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0);
        begin();
        moveTo(l, t + a0 * sy);
        // a0 is an int, so a0 * 4 / 3 truncates: a0=1400 gives 1866, which puts these control
        // points at y -466, above the box top, and the next segment's at 3266.
        cubicTo(l + 1800 * sx, t + (a0 - a0 * 4 / 3) * sy, l + 3600 * sx, t + (a0 - a0 * 4 / 3) * sy, l + 5400 * sx, t + a0 * sy);
        cubicTo(l + 7200 * sx, t + (a0 + a0 * 4 / 3) * sy, l + 9000 * sx, t + (a0 + a0 * 4 / 3) * sy, l + 10800 * sx, t + a0 * sy);
        cubicTo(l + 12600 * sx, t + (a0 - a0 * 4 / 3) * sy, l + 14400 * sx, t + (a0 - a0 * 4 / 3) * sy, l + 16200 * sx, t + a0 * sy);
        cubicTo(l + 18000 * sx, t + (a0 + a0 * 4 / 3) * sy, l + 19800 * sx, t + (a0 + a0 * 4 / 3) * sy, l + w, t + a0 * sy);
        lineTo(l + w, t + (21600 - a0) * sy);
        // The bottom edge runs right to left, and each of its segments has the same control
        // offsets as the top segment over the same x span, so the band keeps a constant height of
        // 21600 - 2 * a0.
        cubicTo(l + 19800 * sx, t + (21600 - a0 + a0 * 4 / 3) * sy, l + 18000 * sx, t + (21600 - a0 + a0 * 4 / 3) * sy, l + 16200 * sx, t + (21600 - a0) * sy);
        cubicTo(l + 14400 * sx, t + (21600 - a0 - a0 * 4 / 3) * sy, l + 12600 * sx, t + (21600 - a0 - a0 * 4 / 3) * sy, l + 10800 * sx, t + (21600 - a0) * sy);
        cubicTo(l + 9000 * sx, t + (21600 - a0 + a0 * 4 / 3) * sy, l + 7200 * sx, t + (21600 - a0 + a0 * 4 / 3) * sy, l + 5400 * sx, t + (21600 - a0) * sy);
        cubicTo(l + 3600 * sx, t + (21600 - a0 - a0 * 4 / 3) * sy, l + 1800 * sx, t + (21600 - a0 - a0 * 4 / 3) * sy, l, t + (21600 - a0) * sy);
        close();
        end();
    }
}
