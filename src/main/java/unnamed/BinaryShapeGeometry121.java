/*
 * Builds a punched card on a 21600 grid. It is a rectangle whose top-left corner is cut
 * diagonally, from 4321 along the top to 4321 down the left side.
 */
package unnamed;

/** Binary shape type 121: flow chart punched card. */
public class BinaryShapeGeometry121 extends BinaryShapeGeometry {

    public BinaryShapeGeometry121() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l + 4321 * sx, t);
        lineTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l, t + h);
        lineTo(l, t + 4321 * sy);
        close();
        end();
    }
}
