/*
 * Outlines the off-page connector as a pentagon on a 21600-unit grid scaled to the box: the full
 * top edge, both sides down to 17150, and a point at the bottom centre.
 */
package unnamed;

/** Binary shape type 177: flow chart off-page connector. */
public class BinaryShapeGeometry177 extends BinaryShapeGeometry {

    public BinaryShapeGeometry177() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + w, t + 17150 * sy);
        lineTo(l + 10800 * sx, t + h);
        lineTo(l, t + 17150 * sy);
        close();
        end();
    }
}
