/*
 * Builds an internal-storage box on a 21600 grid: a closed rectangle plus an open vertical line at
 * x = 4230 and an open horizontal line at y = 4230. The two lines cross near the top-left corner.
 */
package unnamed;

/** Binary shape type 113: flow chart internal storage. */
public class BinaryShapeGeometry113 extends BinaryShapeGeometry {

    public BinaryShapeGeometry113() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l, t + h);
        close();
        end();
        begin();
        moveTo(l + 4230 * sx, t);
        lineTo(l + 4230 * sx, t + h);
        end(false, true, 1f);
        begin();
        moveTo(l, t + 4230 * sy);
        lineTo(l + w, t + 4230 * sy);
        end(false, true, 1f);
    }
}
