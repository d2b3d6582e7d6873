/*
 * Draws a circular arrow as one closed path: a band between an outer and an inner arc, running
 * from the start angle to the end angle, with a triangular head at the end. Adjust values 0 and 1
 * are angles times 65536, and the third is twice the band width.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 99: circular arrow. */
public class BinaryShapeGeometry99 extends BinaryShapeGeometry {

    public BinaryShapeGeometry99() {
        super(-11796480, 0, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // The angles come out in degrees, -180 and 0 by default. The double modulo gives a sweep
        // in [0, 360), which is 180 here.
        float start = getAdjustment(0) / 65536f, end = getAdjustment(1) / 65536f, sweep = ((end - start) % 360 + 360) % 360;
        // With the default third value of 5400: bw = 2700, ro = 9450 and ri = 6750, so the band is
        // centred on radius 8100 in the 21600 space.
        float bw = getAdjustment(2) / 2f, ro = 10800 - bw / 2, ri = ro - bw;
        // The tip lies one band width of arc length past end, measured along radius ro - bw / 2:
        // 2700 / 8100 rad, about 19.1 degrees by default.
        float tip = end + (float) Math.toDegrees(bw / (ro - bw / 2));
        float kx = w / SIZE, ky = h / SIZE;
        begin();
        moveTo(l + (10800 + ro * cos(start)) * kx, t + (10800 + ro * sin(start)) * ky);
        // When start equals end the sweep is 0, and a full circle is drawn instead of nothing.
        arcTo(ro * kx, ro * ky, start, sweep == 0 ? 360 : sweep);
        // The head's outer corner reaches the box edge, at radius 10800.
        lineTo(l + (10800 + 10800 * cos(end)) * kx, t + (10800 + 10800 * sin(end)) * ky);
        lineTo(l + (10800 + (ro - bw / 2) * cos(tip)) * kx, t + (10800 + (ro - bw / 2) * sin(tip)) * ky);
        // The head's inner corner is at radius ri - bw / 2, which is 5400 by default.
        lineTo(l + (10800 + (ri - bw / 2) * cos(end)) * kx, t + (10800 + (ri - bw / 2) * sin(end)) * ky);
        lineTo(l + (10800 + ri * cos(end)) * kx, t + (10800 + ri * sin(end)) * ky);
        arcTo(ri * kx, ri * ky, end, -(sweep == 0 ? 360 : sweep));
        close();
        end();
    }

    /**
     * A cosine that takes degrees and returns a float, so the angle math above uses the same unit
     * as arcTo.
     */
    private static float cos(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    private static float sin(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }
}
