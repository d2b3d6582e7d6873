/*
 * Builds a can as two paths: the body with a curved top and bottom, then the lid as a full ellipse
 * finished by end(true, true, 0.8f).
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 22: can. */
public class BinaryShapeGeometry22 extends BinaryShapeGeometry {

    public BinaryShapeGeometry22() {
        super(5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // y is half the lid height: the adjustment as a fraction of SIZE, times h, then halved.
        float y = getAdjustment(0) * h / SIZE / 2, r = l + w, b = t + h;
        begin();
        moveTo(l, t + y);
        arcTo(w / 2, y, 180, -180);
        lineTo(r, b - y);
        arcTo(w / 2, y, 0, 180);
        close();
        end();
        begin();
        moveTo(l, t + y);
        arcTo(w / 2, y, 180, 180);
        arcTo(w / 2, y, 0, 180);
        close();
        end(true, true, 0.8f);
    }
}
