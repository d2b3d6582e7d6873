package unnamed;

import android.graphics.Rect;

/**
 * Abstract class to define API bridge for the drag points that allow resizing
 * of range selections with finger touch.
 */
public abstract class DragPoint {
    private Rect rect;
    public int width;
    public int height;
    protected int x;
    protected int y;

    /**
     * Returns the same Rect on every call, centered on x and y. With an odd width one pixel is
     * lost: width 35 gives 17 on each side.
     */
    public final Rect getBounds() {
        if (rect == null) {
            rect = new Rect();
        }
        rect.left = x - width / 2;
        rect.top = y - height / 2;
        rect.right = x + width / 2;
        rect.bottom = y + height / 2;
        return rect;
    }

    /**
     * Returns a copy of the given rect with this point's edge moved, or null if
     * this point does not resize the selection.
     */
    public abstract Rect computeRect(int x, int y, int width, int height, Rect r);

    public abstract CellRange3 expandRange(CellRange3 r);

    public abstract boolean hitTest(float x, float y);

    public abstract boolean hitTestRect(float x, float y, Rect viewRect, Rect fingerRect);

    public abstract CellRange3 shrinkRange(CellRange3 r);

    /**
     * Places the bounds entirely above and left of the origin. With width 35, x becomes -35 and
     * right becomes -18.
     */
    public final void hide() {
        this.x = -width;
        this.y = -height;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "DragPoint{" + "x=" + x + ", y=" + y + '}';
    }
}
