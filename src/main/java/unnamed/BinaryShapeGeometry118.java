/*
 * Builds a manual-input shape on a 21600 grid. It is a quadrilateral whose top edge slopes from
 * 4292 units down on the left to the top-right corner.
 */
package unnamed;

/** Binary shape type 118: flow chart manual input. */
public class BinaryShapeGeometry118 extends BinaryShapeGeometry {

    public BinaryShapeGeometry118() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t + 4292 * sy);
        lineTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l, t + h);
        close();
        end();
    }
}
