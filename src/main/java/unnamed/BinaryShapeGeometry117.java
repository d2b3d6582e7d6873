/*
 * Builds a preparation hexagon on a 21600 grid. Flat top and bottom edges run between 4353 and
 * 17214, with points at mid-height on the left and right edges.
 */
package unnamed;

/** Binary shape type 117: flow chart preparation. */
public class BinaryShapeGeometry117 extends BinaryShapeGeometry {

    public BinaryShapeGeometry117() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l + 4353 * sx, t);
        lineTo(l + 17214 * sx, t);
        lineTo(l + w, t + 10800 * sy);
        lineTo(l + 17214 * sx, t + h);
        lineTo(l + 4353 * sx, t + h);
        lineTo(l, t + 10800 * sy);
        close();
        end();
    }
}
