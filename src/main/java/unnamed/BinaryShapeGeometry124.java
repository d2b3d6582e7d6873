/*
 * Builds the or symbol: an oval that fills the box plus one open vertical and one open horizontal
 * line. Both lines pass through the centre at 10800 and span the full box.
 */
package unnamed;

/** Binary shape type 124: flow chart or. */
public class BinaryShapeGeometry124 extends BinaryShapeGeometry {

    public BinaryShapeGeometry124() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        oval(l, t, l + w, t + h);
        end();
        begin();
        moveTo(l + 10800 * sx, t);
        lineTo(l + 10800 * sx, t + h);
        end(false, true, 1f);
        begin();
        moveTo(l, t + 10800 * sy);
        lineTo(l + w, t + 10800 * sy);
        end(false, true, 1f);
    }
}
