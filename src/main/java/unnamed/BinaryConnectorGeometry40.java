/*
 * Draws four cubic curves that round a path going down at x3, across at y4 and down at x6, ending
 * horizontally at the bottom-right.
 */
package unnamed;

/** Binary shape type 40: curved connector 5. */
public class BinaryConnectorGeometry40 extends BinaryConnectorGeometry {

    public BinaryConnectorGeometry40() {
        super(10800, 10800, 10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float r = l + w, b = t + h;
        // x1, the midpoint of both vertical legs, is where the middle curves meet; by default x3
        // and x6 both fall at mid-width.
        float x3 = l + w * fraction(0), x6 = l + w * fraction(2), x1 = (x3 + x6) / 2, x2 = (l + x3) / 2;
        float x4 = (x3 + x1) / 2, x5 = (x6 + x1) / 2, x7 = (x6 + r) / 2;
        float y4 = t + h * fraction(1), y1 = (t + y4) / 2, y2 = (t + y1) / 2, y3 = (y1 + y4) / 2;
        float y5 = (b + y4) / 2, y6 = (y5 + y4) / 2, y7 = (y5 + b) / 2;
        curves(l, t, x2, t, x3, y2, x3, y1,
                x3, y3, x4, y4, x1, y4,
                x5, y4, x6, y6, x6, y5,
                x6, y7, x7, b, r, b);
    }
}
