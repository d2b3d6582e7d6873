/*
 * Builds the second explosion shape as one fixed polygon of 28 grid points with no adjustments.
 * Points at x 0, y SIZE, x SIZE and y 0 touch all four sides of the box.
 */
package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 72: irregular seal 2 (explosion). */
public class BinaryShapeGeometry72 extends BinaryShapeGeometry {

    public BinaryShapeGeometry72() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        poly(this, l, t, w, h, 11464, 4340, 9722, 1887, 8548, 6383, 4503, 3626, 5373, 7816, 1174, 8270, 3934, 11592,
                0, 12875, 3329, 15372, 1283, 17824, 4804, 18239, 4918, SIZE, 7525, 18125, 8698, 19712, 9871, 17371,
                11614, 18844, 12178, 15937, 14943, 17371, 14640, 14348, 18878, 15632, 16382, 12311, 18270, 11292,
                16986, 9404, SIZE, 6646, 16382, 6533, 18005, 3172, 14524, 5778, 14789, 0);
    }
}
