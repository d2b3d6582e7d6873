/*
 * Draws five segments, turning at x1, y and x2, and ends along the bottom edge.
 */
package unnamed;

/** Binary shape type 36: bent connector 5 (four elbows). */
public class BinaryConnectorGeometry36 extends BinaryConnectorGeometry {

    public BinaryConnectorGeometry36() {
        // All three adjusts default to 10800, half the box.
        super(10800, 10800, 10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float x1 = l + w * fraction(0), y = t + h * fraction(1), x2 = l + w * fraction(2);
        polyline(l, t, x1, t, x1, y, x2, y, x2, t + h, l + w, t + h);
    }
}
