/*
 * Builds a collate shape. The path visits the top corners, then the bottom-left and bottom-right
 * corners, so its edges cross at the centre and form two triangles meeting at a point.
 */
package unnamed;

/** Binary shape type 125: flow chart collate. */
public class BinaryShapeGeometry125 extends BinaryShapeGeometry {

    public BinaryShapeGeometry125() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l, t + h);
        lineTo(l + w, t + h);
        close();
        end();
    }
}
