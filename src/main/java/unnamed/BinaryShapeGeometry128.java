/*
 * Builds a merge shape: a downward triangle with its base along the top edge and its apex at the
 * bottom centre, 10800 on a 21600 grid.
 */
package unnamed;

/** Binary shape type 128: flow chart merge. */
public class BinaryShapeGeometry128 extends BinaryShapeGeometry {

    public BinaryShapeGeometry128() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + 10800 * sx, t + h);
        close();
        end();
    }
}
