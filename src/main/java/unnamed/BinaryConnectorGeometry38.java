/*
 * Draws two cubic curves that meet vertically at the adjusted x at half height, with both ends
 * horizontal.
 */
package unnamed;

/** Binary shape type 38: curved connector 3. */
public class BinaryConnectorGeometry38 extends BinaryConnectorGeometry {

    public BinaryConnectorGeometry38() {
        super(10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // x1 and x3 lie halfway between each side and x2; with l=0 and w=100, the default gives
        // x2=50, x1=25 and x3=75.
        float r = l + w, b = t + h, x2 = l + w * fraction(0), x1 = (l + x2) / 2, x3 = (r + x2) / 2;
        curves(l, t, x1, t, x2, t + h / 4, x2, t + h / 2,
                x2, t + h * 3 / 4, x3, b, r, b);
    }
}
