/*
 * Builds a document shape on a 21600 grid with a straight top and sides. The bottom edge is a
 * cubic running from the right side at 17322 to the left side at 20172.
 */
package unnamed;

/** Binary shape type 114: flow chart document. */
public class BinaryShapeGeometry114 extends BinaryShapeGeometry {

    public BinaryShapeGeometry114() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + w, t + 17322 * sy);
        // Both controls sit at x = 10800, at y 17322 and 23922, which makes the wave. close() then
        // returns up the left side.
        cubicTo(l + 10800 * sx, t + 17322 * sy, l + 10800 * sx, t + 23922 * sy, l, t + 20172 * sy);
        close();
        end();
    }
}
