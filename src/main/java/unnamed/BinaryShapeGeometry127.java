/*
 * Builds an extract shape: a triangle with its apex at the top centre, 10800 on a 21600 grid, and
 * its base along the bottom edge.
 */
package unnamed;

/** Binary shape type 127: flow chart extract. */
public class BinaryShapeGeometry127 extends BinaryShapeGeometry {

    public BinaryShapeGeometry127() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l + 10800 * sx, t);
        lineTo(l + w, t + h);
        lineTo(l, t + h);
        close();
        end();
    }
}
