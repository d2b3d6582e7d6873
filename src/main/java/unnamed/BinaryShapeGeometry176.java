/*
 * Outlines a rectangle with rounded corners, each corner an arcTo with sweep 90 between straight
 * edges, starting just right of the top-left corner.
 */
package unnamed;

/** Binary shape type 176: flow chart alternate process. */
public class BinaryShapeGeometry176 extends BinaryShapeGeometry {

    public BinaryShapeGeometry176() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // The radius is in box units, a sixth of the shorter side: a 120×60 box gives r ≈ 10.
        float r = Math.min(w, h) * 0.16667f;
        begin();
        moveTo(l + r, t);
        lineTo(l + w - r, t);
        arcTo(r, r, 270, 90);
        lineTo(l + w, t + h - r);
        arcTo(r, r, 0, 90);
        lineTo(l + r, t + h);
        arcTo(r, r, 90, 90);
        lineTo(l, t + r);
        arcTo(r, r, 180, 90);
        close();
        end();
    }
}
