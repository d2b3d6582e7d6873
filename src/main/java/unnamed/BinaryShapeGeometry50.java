package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 50: accent border callout 1 (line callout). */
public class BinaryShapeGeometry50 extends BinaryShapeGeometry {

    public BinaryShapeGeometry50() {
        super(-8280, 24300, -1800, 4050);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        callout(this, l, t, w, h, true, true, 2);
    }
}
