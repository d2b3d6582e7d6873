package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 46: accent callout 3 (line callout). */
public class BinaryShapeGeometry46 extends BinaryShapeGeometry {

    public BinaryShapeGeometry46() {
        super(23400, 24400, 25200, 21600, 25200, 4050, 23400, 4050);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        callout(this, l, t, w, h, false, true, 4);
    }
}
