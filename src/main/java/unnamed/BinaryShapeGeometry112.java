/*
 * Builds a predefined-process box: a closed rectangle that fills the box, then two open vertical
 * lines at 2540 and 19060 on a 21600 grid. Each line is 2540 units in from its side.
 */
package unnamed;

/** Binary shape type 112: flow chart predefined process. */
public class BinaryShapeGeometry112 extends BinaryShapeGeometry {

    public BinaryShapeGeometry112() {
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
        moveTo(l + 2540 * sx, t);
        lineTo(l + 2540 * sx, t + h);
        // No close() comes before this end, so the divider stays an open line, as does the next
        // one.
        end(false, true, 1f);
        begin();
        moveTo(l + 19060 * sx, t);
        lineTo(l + 19060 * sx, t + h);
        end(false, true, 1f);
    }
}
