package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 42: callout 2 (line callout). */
public class BinaryShapeGeometry42 extends BinaryShapeGeometry {

    public BinaryShapeGeometry42() {
        super(-10080, 24300, -3600, 4050, -1800, 4050);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        callout(this, l, t, w, h, false, false, 3);
    }
}
