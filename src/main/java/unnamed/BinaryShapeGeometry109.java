/*
 * Builds a rectangle that fills the box as one closed path of four lines. It takes no adjustments
 * and needs no grid scaling.
 */
package unnamed;

/** Binary shape type 109: flow chart process. */
public class BinaryShapeGeometry109 extends BinaryShapeGeometry {

    public BinaryShapeGeometry109() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l, t + h);
        close();
        end();
    }
}
