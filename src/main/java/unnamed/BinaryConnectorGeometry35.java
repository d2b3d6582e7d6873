/*
 * Draws four segments: across to x, down to y, across to the right edge, then down to the bottom.
 */
package unnamed;

/** Binary shape type 35: bent connector 4 (three elbows). */
public class BinaryConnectorGeometry35 extends BinaryConnectorGeometry {

    public BinaryConnectorGeometry35() {
        // Both adjusts default to half the box.
        super(10800, 10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float x = l + w * fraction(0), y = t + h * fraction(1);
        polyline(l, t, x, t, x, y, l + w, y, l + w, t + h);
    }
}
