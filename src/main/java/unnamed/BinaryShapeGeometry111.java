/*
 * Builds a parallelogram on a 21600 grid. The top edge starts 4321 units in from the left and the
 * bottom edge ends at 17280, so both sides lean right.
 */
package unnamed;

/** Binary shape type 111: flow chart input/output. */
public class BinaryShapeGeometry111 extends BinaryShapeGeometry {

    public BinaryShapeGeometry111() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l + 4321 * sx, t);
        lineTo(l + w, t);
        lineTo(l + 17280 * sx, t + h);
        lineTo(l, t + h);
        close();
        end();
    }
}
