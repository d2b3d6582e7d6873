/*
 * Builds a multidocument as three closed paths on a 21600 grid, each offset down and left of the
 * one before. They are a plain back sheet, a middle sheet, and a front sheet with a cubic bottom
 * like the document shape.
 */
package unnamed;

/** Binary shape type 115: flow chart multidocument. */
public class BinaryShapeGeometry115 extends BinaryShapeGeometry {

    public BinaryShapeGeometry115() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        begin();
        // The back sheet spans x from 2960 to the right edge and y from 0 to 16000.
        moveTo(l + 2960 * sx, t);
        lineTo(l + w, t);
        lineTo(l + w, t + 16000 * sy);
        lineTo(l + 2960 * sx, t + 16000 * sy);
        close();
        end();
        begin();
        // The middle sheet spans x from 1480 to 20100 and y from 1500 to 17600.
        moveTo(l + 1480 * sx, t + 1500 * sy);
        lineTo(l + 20100 * sx, t + 1500 * sy);
        lineTo(l + 20100 * sx, t + 17600 * sy);
        lineTo(l + 1480 * sx, t + 17600 * sy);
        close();
        end();
        begin();
        moveTo(l, t + 3100 * sy);
        lineTo(l + 18600 * sx, t + 3100 * sy);
        lineTo(l + 18600 * sx, t + 17936 * sy);
        // The front wave runs from the right side at 17936 to the left at 20377. Both controls are
        // at x 9300, half of the sheet's 18600 width.
        cubicTo(l + 9300 * sx, t + 17936 * sy, l + 9300 * sx, t + 23589 * sy, l, t + 20377 * sy);
        close();
        end();
    }
}
