package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Collects the floating pictures of the blocks laid out on a page. Blocks are visited at an
 * origin: setOffset places the origin of the next top-level block, moveTo enters a nested area
 * (a table cell, a line of a paragraph) relative to the current origin, and advance leaves it
 * again. A floating picture is recorded at the origin it was found at.
 */
public class FloatingShapeCollector {

    /** The floating pictures collected so far, in the order they were found. */
    public final ArrayList<FloatingShape> floatingShapes = new ArrayList<FloatingShape>();
    /** The origin of the area visited now, in pixels. */
    public float originX;
    public float originY;
    private float baseX;
    private float baseY;
    private final ArrayDeque<float[]> entered = new ArrayDeque<float[]>();

    /** Places the origin of the next top-level block. */
    public void setOffset(float x, float y) {
        baseX = x;
        baseY = y;
        originX = x;
        originY = y;
    }

    /** Enters an area at (dx, dy) from the current origin. */
    public void moveTo(float dx, float dy) {
        entered.push(new float[] { originX, originY });
        originX += dx;
        originY += dy;
    }

    /** Leaves the area entered last and returns to the origin before it. */
    public void advance() {
        float[] origin = entered.pop();
        originX = origin[0];
        originY = origin[1];
    }

    /** Ends a walk: every entered area is left and the origin returns to the block's own. */
    public void flush() {
        entered.clear();
        originX = baseX;
        originY = baseY;
    }
}
