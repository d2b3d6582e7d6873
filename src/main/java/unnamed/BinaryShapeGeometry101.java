/*
 * Builds a U-turn arrow as one closed path on a fixed 21600-unit grid scaled by sx and sy, with no
 * adjustments. The path runs up the left stem, round an outer arc, through the arrowhead, and back
 * along an inner arc.
 */
package unnamed;

/** Binary shape type 101: U-turn arrow. */
public class BinaryShapeGeometry101 extends BinaryShapeGeometry {

    public BinaryShapeGeometry101() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        moveTo(l, t + h);
        lineTo(l, t + 8550 * sy);
        arcTo(7830 * sx, 8550 * sy, 180, 180);
        lineTo(l + 18630 * sx, t + 8550 * sy);
        // The arrowhead tip is 14285 units down, between the head's corners at 18630 and 9720.
        lineTo(l + 14175 * sx, t + 14285 * sy);
        lineTo(l + 9720 * sx, t + 8550 * sy);
        lineTo(l + 12690 * sx, t + 8550 * sy);
        arcTo(4860 * sx, 5580 * sy, 0, -180);
        lineTo(l + 2970 * sx, t + h);
        close();
        end();
    }
}
