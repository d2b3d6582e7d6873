/*
 * Strokes an open right brace, the mirror of the left one: curled ends on the left, a spine at hc,
 * and a point that reaches the right edge at height my.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 88: right brace. */
public class BinaryShapeGeometry88 extends BinaryShapeGeometry {

    public BinaryShapeGeometry88() {
        super(1800, 10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float ay = getAdjustment(0) * h / SIZE, my = t + getAdjustment(1) * h / SIZE, hc = l + w / 2;
        begin();
        moveTo(l, t);
        arcTo(w / 2, ay, 270, 90);
        lineTo(hc, my - ay);
        // These paired arcs run from (hc, my - ay) out to (l + w, my) and back. With the default
        // adjust values, ay is h / 12 and my is t + h / 2.
        arcTo(w / 2, ay, 180, -90);
        arcTo(w / 2, ay, 270, -90);
        lineTo(hc, t + h - ay);
        arcTo(w / 2, ay, 0, 90);
        end(false, true, 1f);
    }
}
