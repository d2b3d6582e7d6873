/*
 * Builds an ellipse filling the box by passing the whole grid, 0 to SIZE on both axes, to ellipse.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 3: ellipse. */
public class BinaryShapeGeometry3 extends BinaryShapeGeometry {

    public BinaryShapeGeometry3() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        ellipse(this, 1f, l, t, w, h, 0, 0, SIZE, SIZE);
    }
}
