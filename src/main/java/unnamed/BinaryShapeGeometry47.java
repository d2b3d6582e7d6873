package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 47: border callout 1 (line callout). */
public class BinaryShapeGeometry47 extends BinaryShapeGeometry {

    public BinaryShapeGeometry47() {
        super(-8280, 24300, -1800, 4050);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        callout(this, l, t, w, h, true, false, 2);
    }
}
