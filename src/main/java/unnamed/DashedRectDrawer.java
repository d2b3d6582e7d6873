/*
 * Paints a dashed outline around the range its owning RangeDragListener is dragging. setOwner must
 * be called before draw, which reads the owner's dragRange and sheet view on every call and draws
 * nothing while dragRange is null. A single cell uses the sheet view's cell rectangle. A larger
 * range is normalized, clamped to its visible part and measured from column and row offsets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

public final class DashedRectDrawer {
    private final static int DASH_COLOR;

    static {
        final int r = 0;
        final int g = 0;
        final int b = 0;
        DASH_COLOR = Color.rgb(r, g, b);
    }

    private Paint paint;
    private RangeDragListener owner;

    public DashedRectDrawer() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // The pattern is 2 pixels on and 2 off, on a 3-pixel black stroke.
        DashPathEffect dpe = new DashPathEffect(new float[] { 2, 2 }, 0);
        paint.setPathEffect(dpe);
        paint.setColor(DASH_COLOR);
    }

    public void draw(Canvas c, int scrollX, int scrollY) {
        if (owner.dragRange != null) {
            RangeDragListener s = owner;
            int svX = s.sheetView.getScrollX();
            int svY = s.sheetView.getScrollY();
            CellRange3 dragRange = s.dragRange;
            Rect rg; // final rectangle of drawing
            int firstRow = dragRange.getFirstRow();
            int firstCol = dragRange.getFirstCol();
            if (dragRange.isSingleCell()) {
                rg = s.sheetView.cellRect(dragRange.topLeftCell(), true);
            } else {
                CellRange3 normRange = dragRange.copy().normalizeInPlace();
                CellRange3 visibleRange = s.sheetView.clampRange(normRange);
                int firstVisibleRow = visibleRange.getFirstRow();
                int firstVisibleCol = visibleRange.getFirstCol();
                // Adding 1 gives the offset where the next cell starts, which is the far edge of
                // the last visible row or column.
                int lastVisibleRow = visibleRange.getLastRow() + 1;
                int lastVisibleCol = visibleRange.getLastCol() + 1;
                int startX = s.sheetView.getColumnOffset(firstVisibleCol) - svX;
                int startY = s.sheetView.getRowOffset(firstVisibleRow) - svY;
                int stopX = s.sheetView.getColumnOffset(lastVisibleCol) - svX;
                int stopY = s.sheetView.getRowOffset(lastVisibleRow) - svY;
                rg = new Rect(startX, startY, stopX, stopY);
            }
            // Adds the sheet view's scroll back, then subtracts the scroll passed in, so the
            // rectangle lands in the caller's canvas coordinates.
            rg.offset(svX, svY);
            rg.offset(-scrollX, -scrollY);
            c.drawRect(rg, this.paint);
        }
    }

    public void setOwner(RangeDragListener rangeDragListener) {
        owner = rangeDragListener;
    }
}
