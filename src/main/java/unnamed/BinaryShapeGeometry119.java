/*
 * Builds a manual-operation trapezoid on a 21600 grid. The top spans the full width and the bottom
 * is narrowed to run from 4360 to 17240, each end 4360 units in from its side.
 */
package unnamed;

/** Binary shape type 119: flow chart manual operation. */
public class BinaryShapeGeometry119 extends BinaryShapeGeometry {

    public BinaryShapeGeometry119() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + 17240 * sx, t + h);
        lineTo(l + 4360 * sx, t + h);
        close();
        end();
    }
}
