/*
 * Outlines a thick ring segment: an outer elliptical arc, a line inward, an inner arc back, and a
 * close. The first adjust value is the start angle times 65536 and the second is the thickness.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 95: block arc. */
public class BinaryShapeGeometry95 extends BinaryShapeGeometry {

    public BinaryShapeGeometry95() {
        super(11796480, 5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // end = 540 - start mirrors the start angle about 270 degrees. The double modulo keeps
        // sweep in [0, 360), since Java's % keeps the sign of the dividend. A start of 180 gives
        // end 360 and sweep 180; a start of 200 gives end 340 and sweep 140.
        float start = getAdjustment(0) / 65536f, end = 540 - start, sweep = ((end - start) % 360 + 360) % 360;
        float ax = getAdjustment(1) * w / SIZE, ay = getAdjustment(1) * h / SIZE, cx = l + w / 2, cy = t + h / 2;
        double st = Math.toRadians(start), en = Math.toRadians(end);
        begin();
        moveTo(cx + (float) (w / 2 * Math.cos(st)), cy + (float) (h / 2 * Math.sin(st)));
        arcTo(w / 2, h / 2, start, sweep);
        lineTo(cx + (float) ((w / 2 - ax) * Math.cos(en)), cy + (float) ((h / 2 - ay) * Math.sin(en)));
        arcTo(w / 2 - ax, h / 2 - ay, end, -sweep);
        close();
        end();
    }
}
