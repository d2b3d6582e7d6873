/*
 * Strokes, without filling, an open left bracket: a straight left side with a quarter-ellipse at
 * each end, whose height is set by the adjust value.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 85: left bracket. */
public class BinaryShapeGeometry85 extends BinaryShapeGeometry {

    public BinaryShapeGeometry85() {
        super(1800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // ay is the height of each curled end in pixels; the default 1800 gives h / 12.
        float ay = getAdjustment(0) * h / SIZE;
        begin();
        moveTo(l + w, t);
        arcTo(w, ay, 270, -90);
        lineTo(l, t + h - ay);
        arcTo(w, ay, 180, -90);
        end(false, true, 1f);
    }
}
