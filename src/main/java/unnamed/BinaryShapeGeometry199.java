/*
 * Builds an action button on a 21600-unit grid scaled to the box. The paths are an outer
 * rectangle, bottom and right bevel trapezoids whose width is the inset a0 from getAdjustment(0),
 * the inset face, and then a speaker polygon followed by three open strokes fanning right from it.
 * Every icon point is the grid centre 10800 plus or minus a multiple of k, so the icon shrinks as
 * a0 grows.
 */
package unnamed;

/** Binary shape type 199: action button sound. */
public class BinaryShapeGeometry199 extends BinaryShapeGeometry {

    public BinaryShapeGeometry199() {
        super(1350);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0);
        // With a0 = 1350, k = 7087.5, so the speaker runs from x 4421.25 to 10800 and its cone
        // edge is 11340 tall.
        float k = (10800 - a0) * 0.75f;
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l, t + h);
        close();
        end();
        begin();
        moveTo(l, t + h);
        lineTo(l + a0 * sx, t + (21600 - a0) * sy);
        lineTo(l + (21600 - a0) * sx, t + (21600 - a0) * sy);
        lineTo(l + w, t + h);
        close();
        end(true, true, 0.6f);
        begin();
        moveTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l + (21600 - a0) * sx, t + (21600 - a0) * sy);
        lineTo(l + (21600 - a0) * sx, t + a0 * sy);
        close();
        end(true, true, 0.8f);
        begin();
        moveTo(l + a0 * sx, t + a0 * sy);
        lineTo(l + (21600 - a0) * sx, t + a0 * sy);
        lineTo(l + (21600 - a0) * sx, t + (21600 - a0) * sy);
        lineTo(l + a0 * sx, t + (21600 - a0) * sy);
        close();
        end();
        // The six points form a box 0.3k above and below centre, from 10800 - 0.9k to 10800 -
        // 0.5k, widening to the cone edge at x 10800.
        begin();
        moveTo(l + (10800 - 0.9f * k) * sx, t + (10800 - 0.3f * k) * sy);
        lineTo(l + (10800 - 0.5f * k) * sx, t + (10800 - 0.3f * k) * sy);
        lineTo(l + 10800 * sx, t + (10800 - 0.8f * k) * sy);
        lineTo(l + 10800 * sx, t + (10800 + 0.8f * k) * sy);
        lineTo(l + (10800 - 0.5f * k) * sx, t + (10800 + 0.3f * k) * sy);
        lineTo(l + (10800 - 0.9f * k) * sx, t + (10800 + 0.3f * k) * sy);
        close();
        end(true, true, 0.5f);
        // These three paths have no close() and pass false as the first end argument, unlike every
        // closed path in this file. Each starts at x 10800 + 0.25k and points right, up-right or
        // down-right.
        begin();
        moveTo(l + (10800 + 0.25f * k) * sx, t + 10800 * sy);
        lineTo(l + (10800 + 0.9f * k) * sx, t + 10800 * sy);
        end(false, true, 1f);
        begin();
        moveTo(l + (10800 + 0.25f * k) * sx, t + (10800 - 0.25f * k) * sy);
        lineTo(l + (10800 + 0.8f * k) * sx, t + (10800 - 0.6f * k) * sy);
        end(false, true, 1f);
        begin();
        moveTo(l + (10800 + 0.25f * k) * sx, t + (10800 + 0.25f * k) * sy);
        lineTo(l + (10800 + 0.8f * k) * sx, t + (10800 + 0.6f * k) * sy);
        end(false, true, 1f);
    }
}
