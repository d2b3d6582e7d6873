/*
 * Builds a summing junction: an oval that fills the box plus two open diagonals that form an X
 * between 3163 and 18437 on a 21600 grid.
 */
package unnamed;

/** Binary shape type 123: flow chart summing junction. */
public class BinaryShapeGeometry123 extends BinaryShapeGeometry {

    public BinaryShapeGeometry123() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        oval(l, t, l + w, t + h);
        end();
        begin();
        // 3163 and 18437 are symmetric, since 21600 - 3163 = 18437, so the X is centred.
        moveTo(l + 3163 * sx, t + 3163 * sy);
        lineTo(l + 18437 * sx, t + 18437 * sy);
        end(false, true, 1f);
        begin();
        moveTo(l + 18437 * sx, t + 3163 * sy);
        lineTo(l + 3163 * sx, t + 18437 * sy);
        end(false, true, 1f);
    }
}
