/*
 * Draws one cubic curve that leaves the top-left horizontally and reaches the bottom-right
 * vertically.
 */
package unnamed;

/** Binary shape type 37: curved connector 2. */
public class BinaryConnectorGeometry37 extends BinaryConnectorGeometry {

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        curves(l, t, l + w / 2, t, l + w, t + h / 2, l + w, t + h);
    }
}
