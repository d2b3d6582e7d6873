package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 44: accent callout 1 (line callout). */
public class BinaryShapeGeometry44 extends BinaryShapeGeometry {

    public BinaryShapeGeometry44() {
        super(-8280, 24300, -1800, 4050);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        callout(this, l, t, w, h, false, true, 2);
    }
}
