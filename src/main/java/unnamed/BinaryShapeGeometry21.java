/*
 * Builds a plaque: straight edges inset by ax and ay from each corner, joined at the corners by
 * four arcTo calls sized ax by ay.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 21: plaque. */
public class BinaryShapeGeometry21 extends BinaryShapeGeometry {

    public BinaryShapeGeometry21() {
        super(3600);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // ax and ay apply one adjustment to the width and to the height, so the corner cut stays
        // the same fraction of each side.
        float ax = getAdjustment(0) * w / SIZE, ay = getAdjustment(0) * h / SIZE, r = l + w, b = t + h;
        begin();
        moveTo(l + ax, t);
        lineTo(r - ax, t);
        // Each corner call passes -90, with start values 180, 270, 0 and 90 in turn as the outline
        // runs from the top edge down the right side.
        arcTo(ax, ay, 180, -90);
        lineTo(r, b - ay);
        arcTo(ax, ay, 270, -90);
        lineTo(l + ax, b);
        arcTo(ax, ay, 0, -90);
        lineTo(l, t + ay);
        arcTo(ax, ay, 90, -90);
        close();
        end();
    }
}
