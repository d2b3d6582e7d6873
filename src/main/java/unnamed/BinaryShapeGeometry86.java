/*
 * Strokes, without filling, an open right bracket, the mirror of the left one: a straight right
 * side with quarter-ellipse ends of height ay.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 86: right bracket. */
public class BinaryShapeGeometry86 extends BinaryShapeGeometry {

    public BinaryShapeGeometry86() {
        super(1800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float ay = getAdjustment(0) * h / SIZE;
        begin();
        moveTo(l, t);
        // The arc radii are the full width w and ay, so each end curves from the left edge over to
        // the right side.
        arcTo(w, ay, 270, 90);
        lineTo(l + w, t + h - ay);
        arcTo(w, ay, 0, 90);
        end(false, true, 1f);
    }
}
