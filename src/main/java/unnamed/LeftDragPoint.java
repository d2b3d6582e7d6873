/*
 * Handles the left edge of a selection: it moves the left side of a pixel rectangle and grows or
 * shrinks a cell range by one column at its first column.
 */
package unnamed;

import android.graphics.Rect;

/**
 * Extreme left point of the selection.
 */
public final class LeftDragPoint extends DragPoint {
    @Override
    public boolean hitTest(float x, float y) {
        // A touch counts only when it is more than 3 pixels left of the handle's x.
        return this.x - x > 3;
    }

    @Override
    public Rect computeRect(int x, int y, int width, int height, Rect ds) {
        Rect r = new Rect(ds);
        r.left = x; // new left edge
        return r;
    }

    @Override
    public boolean hitTestRect(float x, float y, Rect viewRect, Rect fingerRect) {
        // A finger rectangle as wide as the view never counts as a hit.
        if (viewRect.width() == fingerRect.width()) {
            return false;
        }
        return fingerRect.contains((int) x, (int) y);
    }

    @Override
    public CellRange3 shrinkRange(CellRange3 sr) {
        sr.setFirstCol(sr.getFirstCol() + 1);
        return sr;
    }

    @Override
    public CellRange3 expandRange(CellRange3 ds) {
        int fc = ds.getFirstCol();
        // Column 0 is the floor when growing; shrinking has no upper check.
        if (fc > 0) {
            ds.setFirstCol(fc - 1);
        }
        return ds;
    }
}
