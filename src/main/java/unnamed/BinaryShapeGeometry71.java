/*
 * Builds the first explosion shape as one fixed polygon of 24 grid points with no adjustments. The
 * points (8590, SIZE) and (SIZE, 13393) touch the bottom and right edges.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 71: irregular seal 1 (explosion). */
public class BinaryShapeGeometry71 extends BinaryShapeGeometry {

    public BinaryShapeGeometry71() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        poly(this, l, t, w, h, 10901, 5905, 8458, 2399, 7417, 6425, 476, 2399, 4732, 7722, 106, 8718, 3828, 11880,
                243, 14689, 5772, 14041, 4868, 17719, 7819, 15730, 8590, SIZE, 10637, 15038, 13349, 19840, 14125, 14561,
                18248, 18195, 16938, 13044, SIZE, 13393, 17710, 10579, 21198, 8242, 16806, 7417, 18482, 4560, 14257, 5429,
                14623, 106);
    }
}
