package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 12: five-pointed star. */
public class BinaryShapeGeometry12 extends BinaryShapeGeometry {

    public BinaryShapeGeometry12() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        star(this, l, t, w, h, 5, 0.382f);
    }
}
