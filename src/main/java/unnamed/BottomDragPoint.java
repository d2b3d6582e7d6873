/*
 * Handles the bottom edge of a selection: it moves the bottom of a pixel rectangle and grows or
 * shrinks a cell range by one row at its last row.
 */
package unnamed;

import android.graphics.Rect;

/** Extreme down point of the selection. */
public final class BottomDragPoint extends DragPoint {
    @Override
    public boolean hitTest(float x, float y) {
        // A touch counts only when it is more than 3 pixels below the handle's y.
        return y - this.y > 3;
    }

    @Override
    public Rect computeRect(int x, int y, int width, int height, Rect ds) {
        Rect r = new Rect(ds);
        r.bottom = height; // new bottom edge
        return r;
    }

    @Override
    public boolean hitTestRect(float x, float y, Rect viewRect, Rect fingerRect) {
        // A finger rectangle as tall as the view never counts as a hit.
        if (viewRect.height() == fingerRect.height()) {
            return false;
        }
        return fingerRect.contains((int) x, (int) y);
    }

    @Override
    public CellRange3 shrinkRange(CellRange3 sr) {
        int lr = sr.getLastRow();
        // Row 0 is the floor, so a range that ends at row 0 comes back unchanged.
        if (lr > 0) {
            sr.setLastRow(lr - 1);
        }
        return sr;
    }

    @Override
    public CellRange3 expandRange(CellRange3 ds) {
        ds.setLastRow(ds.getLastRow() + 1);
        return ds;
    }
}
