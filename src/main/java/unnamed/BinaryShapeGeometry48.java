package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 48: border callout 2 (line callout). */
public class BinaryShapeGeometry48 extends BinaryShapeGeometry {

    public BinaryShapeGeometry48() {
        super(-10080, 24300, -3600, 4050, -1800, 4050);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        callout(this, l, t, w, h, true, false, 3);
    }
}
