/*
 * Builds a curved down ribbon on a 21600 grid shaped by three adjustments. It is one closed
 * outline with quadratic top and bottom edges and notched ends, followed by two open vertical fold
 * lines.
 */
package unnamed;

/** Binary shape type 107: curved down ribbon (ellipse ribbon). */
public class BinaryShapeGeometry107 extends BinaryShapeGeometry {

    public BinaryShapeGeometry107() {
        super(5400, 5400, 18900);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0), a1 = getAdjustment(1), a2 = getAdjustment(2);
        begin();
        moveTo(l, t + (21600 - a2) * sy);
        // With the default a2 = 18900 the top edge starts at y = 2700 and its control is at 18900
        // - 21600 = -2700, above the box.
        quadTo(l + 10800 * sx, t + (a2 - 21600) * sy, l + w, t + (21600 - a2) * sy);
        // With defaults the notch point is at x = 21600 - a0 / 2 = 18900 and y = (2700 + 21600) /
        // 2 = 12150. Both divisions are integer.
        lineTo(l + (21600 - a0 / 2) * sx, t + ((21600 - a2 + 21600) / 2) * sy);
        lineTo(l + w, t + h);
        quadTo(l + 10800 * sx, t + (2 * a2 - 21600) * sy, l, t + h);
        lineTo(l + (a0 / 2) * sx, t + ((21600 - a2 + 21600) / 2) * sy);
        close();
        end();
        begin();
        // The fold lines sit at x = a0 and x = 21600 - a0. With defaults they run from (21600 -
        // a2) / 2 + a1 / 3 = 1350 + 1800 = 3150 down to 21600 - 1350 = 20250.
        moveTo(l + a0 * sx, t + ((21600 - a2) / 2 + a1 / 3) * sy);
        lineTo(l + a0 * sx, t + (21600 - (21600 - a2) / 2) * sy);
        // No close() is called, so each fold line stays an open segment.
        end(false, true, 1f);
        begin();
        moveTo(l + (21600 - a0) * sx, t + ((21600 - a2) / 2 + a1 / 3) * sy);
        lineTo(l + (21600 - a0) * sx, t + (21600 - (21600 - a2) / 2) * sy);
        end(false, true, 1f);
    }
}
