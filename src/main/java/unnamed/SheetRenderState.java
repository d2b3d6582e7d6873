package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The last drawn image of the sheet grid. Frozen panes draw it at their own offsets, so their
 * content moves with the pane; it is dropped when the sheet changes and drawn anew.
 */
public final class SheetRenderState {
    /** False while a pane draws from this state, so the grid does not redraw into it meanwhile. */
    public volatile boolean renderingEnabled = true;
    private Bitmap image;

    /** Keeps the grid's newly drawn image. */
    public final synchronized void update(Bitmap image) {
        this.image = image;
    }

    /** Draws the kept image with its top-left corner at the given point; nothing without one. */
    public final synchronized void drawAt(Canvas canvas, int left, int top) {
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, left, top, null);
        }
    }

    /** Drops the kept image. */
    public final synchronized void clear() {
        image = null;
    }
}
