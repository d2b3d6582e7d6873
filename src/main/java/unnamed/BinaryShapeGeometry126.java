/*
 * Builds a sort shape on a 21600 grid: a diamond through the edge midpoints at 10800, plus an open
 * horizontal line through the centre from the left vertex to the right.
 */
package unnamed;

/** Binary shape type 126: flow chart sort. */
public class BinaryShapeGeometry126 extends BinaryShapeGeometry {

    public BinaryShapeGeometry126() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l + 10800 * sx, t);
        lineTo(l + w, t + 10800 * sy);
        lineTo(l + 10800 * sx, t + h);
        lineTo(l, t + 10800 * sy);
        close();
        end();
        begin();
        moveTo(l, t + 10800 * sy);
        lineTo(l + w, t + 10800 * sy);
        end(false, true, 1f);
    }
}
