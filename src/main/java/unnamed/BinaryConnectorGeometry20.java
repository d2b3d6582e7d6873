/*
 * Draws the line as one straight segment from the top-left to the bottom-right corner.
 */
package unnamed;

/** Binary shape type 20: line. */
public class BinaryConnectorGeometry20 extends BinaryConnectorGeometry {

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        polyline(l, t, l + w, t + h);
    }
}
