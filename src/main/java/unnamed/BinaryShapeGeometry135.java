/*
 * Traces one closed outline on a 21600-unit grid scaled to the box: the top edge to its midpoint,
 * an arcTo with sweep 180, then the bottom-left corner.
 */
package unnamed;

/** Binary shape type 135: flow chart delay. */
public class BinaryShapeGeometry135 extends BinaryShapeGeometry {

    public BinaryShapeGeometry135() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t);
        lineTo(l + 10800 * sx, t);
        arcTo(10800 * sx, 10800 * sy, 270, 180);
        lineTo(l, t + h);
        close();
        end();
    }
}
