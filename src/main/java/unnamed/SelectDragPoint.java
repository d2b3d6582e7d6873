/*
 * Provides the bottom-right corner handle, sized from its drawable. Every range and rectangle
 * method returns null and both hit tests return false, so the edge-resize calls never change
 * anything through this handle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drag point at the bottom-right corner of the selection.
 */
public final class SelectDragPoint extends DragPoint {
    public SpreadsheetTouchController controller;
    public CellRange3 range;

    /**
     * Width and height are 1.75 times the select drawable, from the bitmap for a BitmapDrawable
     * and from the minimum size otherwise. With a null context they stay 0.
     */
    public SelectDragPoint(Context c) {
        if (c != null) {
            Drawable drawable = c.getResources().getDrawable(ResourceIds.getDrawableId("qs_sm_control_select"));
            if (drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                int width = (int) (b.getWidth() * 1.75);
                int height = (int) (b.getHeight() * 1.75);
                this.width = width;
                this.height = height;
            } else {
                int width = (int) (drawable.getMinimumWidth() * 1.75);
                int height = (int) (drawable.getMinimumHeight() * 1.75);
                this.width = width;
                this.height = height;
            }
        }
    }

    @Override
    public CellRange3 shrinkRange(CellRange3 cr) {
        // Returns null rather than the given range, so callers get no range back from this handle.
        return null;
    }

    @Override
    public CellRange3 expandRange(CellRange3 cr) {
        return null;
    } // NO-OP

    @Override
    public Rect computeRect(int x, int y, int width, int height, Rect ds) {
        return null;
    } // NO-OP

    @Override
    public boolean hitTest(float x, float y) {
        // Never reports a hit, so a touch is not claimed by this handle through the generic hit
        // test.
        return false;
    } // NO-OP

    @Override
    public boolean hitTestRect(float x, float y, Rect viewRect, Rect fingerRect) {
        return false;
    } // NO-OP
}
