/*
 * Touch tool that lets the user drag out a rectangle, oval or line on the current page and draws a
 * live preview. onTouchEvent converts screen touches to page coordinates and keeps only points
 * inside the page bounds captured at construction, storing them as startPoint and endPoint. draw
 * maps those points back to the screen on every frame. When a drag ends with both points set, the
 * selection listener is performed, and getSelectionRect then gives the chosen area. The inherited
 * mode is 3 while drawing and 4 once the gesture is ignored.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYRect;

/**
 * This class is used to handle touch events for drawing a shape
 */
public final class SelectionShapeTool extends BaseDecorator {
    /**
     * The kind of shape: 0 rectangle, 1 oval, 2 and 3 lines
     */
    public int shapeType;
    /**
     * draw scales this by 250/60 and by the page layout's scaleX over resolutionX, then clamps the
     * result to at least one pixel.
     */
    public float strokeWidth;
    private int strokeColor;
    private int fillColor;
    /**
     * Page coordinates of the first in-bounds touch; null until one arrives, and never reset by
     * this class.
     */
    private Point startPoint;
    /**
     * Page coordinates of the latest in-bounds move or lift; null until the first accepted one.
     */
    private Point endPoint;
    /**
     * Screen position used as the reference for hasMovedEnough; it advances only on accepted
     * moves.
     */
    private PointF lastTouch;
    /**
     * Largest valid page coordinate, taken for the page shown when the tool was built; later page
     * changes do not update it.
     */
    private Point maxPoint;
    private MenuItemAction selectionListener;

    /**
     * Create a shape selection tool
     * @param view the view which manages document displays
     */
    public SelectionShapeTool(RenderView view, int shapeType, float strokeWidth, int strokeColor,
        int fillColor, MenuItemAction selectionListener) {
        super(view);

        this.shapeType = shapeType;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.maxPoint = getPageBounds(view.getDocumentState().pageIndex);

        this.selectionListener = selectionListener;
    }

    /**
     * Check whether the point is in bounds
     *
     * @param point the point to check
     * @return true if in bounds, otherwise false
     */
    private boolean isInBounds(Point point) {
        // Both ends are inclusive: with maxPoint (600, 800), the point (600, 800) passes and (601,
        // 0) fails.
        return point.x >= 0 && point.x <= maxPoint.x && point.y >= 0 &&
            point.y <= maxPoint.y;
    }

    @Override
    public final int getToolType() {
        return 2;
    }

    /**
     * Width and height add one so both end pixels count: start (10, 20) and end (40, 60) give 31
     * by 41. A drag up or to the left gives zero or negative sizes. Check isIncomplete first,
     * since a null point throws NullPointerException.
     */
    public final XYRect getSelectionRect() {
        return new XYRect(startPoint.x, startPoint.y,
            endPoint.x - startPoint.x + 1, endPoint.y - startPoint.y + 1);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (startPoint == null || endPoint == null) {
            // no rect yet
            return;
        }

        RenderParams ds = view.getDocumentState();
        Paint paint = new Paint();

        // Example: strokeWidth 3, scaleX 150 and resolutionX 250 give 3 × 250/60 × 150/250 = 7.5
        // pixels. Any result below 1 becomes 1.
        final float tempScale = 250f / 60f;
        paint.setStrokeWidth(Math.max(1f,
            strokeWidth * tempScale * ds.pageLayout.scaleX / ds.pageLayout.resolutionX));

        int pageNumber = view.getDocumentState().pageIndex;

        // Shapes 0 and 1 use the box spanned by the two points; the fill is drawn first so the
        // stroke lies on top of it.
        if (shapeType == 0 || shapeType == 1) {
            XYRect rect = getSelectionRect();
            Rect screenRect = view.pageRectToScreen(pageNumber, rect);
            // A fillColor of 0 (fully transparent) skips the fill pass and leaves only the
            // outline.
            if (fillColor != 0) {
                paint.setColor(fillColor);
                paint.setStyle(Paint.Style.FILL);
                if (shapeType == 0) {
                    canvas.drawRect(screenRect, paint);
                } else {
                    // Oval-type shape
                    canvas.drawOval(new RectF(screenRect), paint);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            if (shapeType == 0) {
                canvas.drawRect(screenRect, paint);
            } else {
                // Oval-type shape
                canvas.drawOval(new RectF(screenRect), paint);
            }
            return;
        }

        // Types 2 and 3 are drawn the same here: a single stroked line between the two mapped
        // points, with no fill.
        if (shapeType == 2 || shapeType == 3) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);

            Point start =
                view.pageToScreen(pageNumber, startPoint.x, startPoint.y);
            Point end =
                view.pageToScreen(pageNumber, endPoint.x, endPoint.y);
            canvas.drawLine(start.x, start.y, end.x, end.y, paint);
        }
    }

    @Override
    public final boolean isIncomplete() {
        return startPoint == null || endPoint == null;
    }

    /**
     * Handle a touch event
     * <p/>
     * Return false if the tool should release the event.
     * <p/>
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A second down after a start exists sets mode 4, so the shape is not restarted and
            // the event is released.
            if (startPoint == null) {
                //Starting to draw a shape
                lastTouch = new PointF(event.getX(), event.getY());

                // The down point becomes the start only if it lies on the page; otherwise a later
                // in-bounds move supplies it.
                Point page = view.screenToPageForEvent(
                    view.getDocumentState().pageIndex, event);
                if (isInBounds(page)) {
                    this.startPoint = page;
                }

                // Mode 3 has bit 2 set, so this and the following events are consumed.
                mode = 3;
            } else {
                mode = 4;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //Continue to draw a shape
            if (hasMovedEnough(lastTouch.x, lastTouch.y, event.getX(), event.getY())) {
                // Advancing the reference only here means the next check measures from the last
                // accepted move, not from the previous raw event.
                lastTouch.set(event.getX(), event.getY());

                Point page = view.screenToPageForEvent(
                    view.getDocumentState().pageIndex, event);
                if (isInBounds(page)) {
                    // Fills in the start when the drag began off the page and has now entered it.
                    if (startPoint == null) {
                        startPoint = page;
                    }

                    this.endPoint = page;
                }

                // Redraws even when the point fell outside the page, so the last in-bounds shape
                // stays visible.
                view.invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A restarted or cancelled gesture (mode 4), or a drag that never touched the page,
            // produces no selection.
            if (mode != 4 && startPoint != null) {
                Point page = view.screenToPageForEvent(
                    view.getDocumentState().pageIndex, event);
                if (isInBounds(page)) {
                    this.endPoint = page;
                }

                // Fires only when both points exist, so the listener can call getSelectionRect
                // without hitting a null point.
                if (this.selectionListener != null && endPoint != null) {
                    this.selectionListener.perform();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel switches to mode 4, so the return below releases the event.
            mode = 4;
        }

        // Mode 3 keeps the event (3 & 2 == 2); mode 4 releases it (4 & 2 == 0).
        return (mode & 2) == 2;
    }

}
