/*
 * Keeps a selection rectangle in page coordinates between a start point and an end point that
 * follows touches. onTouchEvent maps each touch to the current page, restarting both points on a
 * press and moving only the end on a drag or release; drawSelection maps the rectangle back to the
 * screen and fills it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYRect;

/**
 * The text selection tool: it starts at a page point, or where the finger goes down, and follows
 * the finger, marking the area between the start and the current point of the page.
 */
public final class TextSelector extends BaseDecorator {
    private final Point start;
    private Point end;

    public TextSelector(RenderView view, Point start) {
        super(view);
        // Both points are copies, so a later press never changes the caller's Point.
        this.start = new Point(start);
        this.end = new Point(start);
    }

    @Override
    public int getToolType() {
        return 1;
    }

    @Override
    public boolean isAnnotRemoved() {
        return true;
    }

    @Override
    public boolean isIncomplete() {
        // True while no drag has happened, such as right after construction or a press.
        return start.equals(end.x, end.y);
    }

    public XYRect getSelectionRect() {
        int x = Math.min(start.x, end.x);
        int y = Math.min(start.y, end.y);
        // Width and height count both edge pixels: start (10, 20) and end (4, 25) give x 4, y 20,
        // width 7, height 6.
        return new XYRect(x, y, Math.abs(end.x - start.x) + 1, Math.abs(end.y - start.y) + 1);
    }

    @Override
    public void drawSelection(Canvas canvas) {
        RenderParams state = view.getDocumentState();
        if (state == null) {
            return;
        }
        Rect r = view.pageRectToScreen(state.pageIndex, getSelectionRect());
        Paint paint = new Paint();
        // Partly transparent fill (alpha 0x66), so the page stays visible under the selection.
        paint.setColor(0x663399FF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RenderParams state = view.getDocumentState();
        // Events that isCancel rejects, or a view without a document state, are left unhandled.
        if (state == null || isCancel(event)) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press restarts the selection at the touch point; no redraw is requested until the
            // finger moves or lifts.
            end = view.screenToPageForEvent(state.pageIndex, event);
            start.set(end.x, end.y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            end = view.screenToPageForEvent(state.pageIndex, event);
            view.invalidate();
        }
        return true;
    }
}
