/*
 * Draws three cubic curves that round a path turning down at x2 and across at y4, ending
 * vertically at the bottom-right.
 */
package unnamed;

/** Binary shape type 39: curved connector 4. */
public class BinaryConnectorGeometry39 extends BinaryConnectorGeometry {

    public BinaryConnectorGeometry39() {
        super(10800, 10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float r = l + w, b = t + h;
        // Each control coordinate is a midpoint of its neighbours; with l=0, w=100 and defaults,
        // x2=50, x1=25, x3=75, x4=62.5 and x5=87.5.
        float x2 = l + w * fraction(0), x1 = (l + x2) / 2, x3 = (r + x2) / 2, x4 = (x2 + x3) / 2, x5 = (x3 + r) / 2;
        float y4 = t + h * fraction(1), y1 = (t + y4) / 2, y2 = (t + y1) / 2, y3 = (y1 + y4) / 2, y5 = (b + y4) / 2;
        curves(l, t, x1, t, x2, y2, x2, y1,
                x2, y3, x4, y4, x3, y4,
                x5, y4, r, y5, r, b);
    }
}
