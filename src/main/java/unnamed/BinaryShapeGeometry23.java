/*
 * Builds a donut by placing the outer oval and an inset oval in one path and setting it to
 * even-odd fill, so the inner oval becomes a hole.
 */
package unnamed;

import android.graphics.Path;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 23: donut. */
public class BinaryShapeGeometry23 extends BinaryShapeGeometry {

    public BinaryShapeGeometry23() {
        super(5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // Ring thickness uses the same adjustment, scaled by w for the sides and by h for the top
        // and bottom.
        float ax = getAdjustment(0) * w / SIZE, ay = getAdjustment(0) * h / SIZE;
        begin();
        oval(l, t, l + w, t + h);
        oval(l + ax, t + ay, l + w - ax, t + h - ay);
        end();
        // The fill type is set after end(), on the path at index getPathCount() - 1.
        getPath(getPathCount() - 1).setFillType(Path.FillType.EVEN_ODD);
    }
}
