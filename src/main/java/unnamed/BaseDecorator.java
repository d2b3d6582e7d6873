package unnamed;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYRect;

/**
 * The current tool of the page view. This base is the idle tool (touches scroll the pages);
 * subclasses edit a selected annotation (AnnotDecorator), draw a new shape (SelectionShapeTool)
 * or select text (TextSelector).
 */
public class BaseDecorator {
    protected final RenderView view;
    /** The touch state of the tool; bit 2 set means the current gesture belongs to the tool. */
    public int mode;
    /** The step of the gesture: 0 once a drag has started, 5 once the touch has ended. */
    public int phase;

    public BaseDecorator(RenderView view) {
        this.view = view;
    }

    /** 0 for the idle tool; the tool's own number otherwise. */
    public int getToolType() {
        return 0;
    }

    /** The type of the editor the tool uses, 0 for none. */
    public int getEditorType() {
        return 0;
    }

    /** Whether the tool stays on the view until it is ended. */
    public boolean isPersistent() {
        return getToolType() != 0;
    }

    /** Whether the tool takes key input now. */
    public boolean isActive() {
        return !isIdle();
    }

    public boolean isIdle() {
        return true;
    }

    public boolean isEditing() {
        return !isIdle();
    }

    /** Whether the tool's gesture is still unfinished. */
    public boolean isIncomplete() {
        return false;
    }

    /** Whether the tool holds no annotation. */
    public boolean isAnnotRemoved() {
        return true;
    }

    /** Applies changed properties of the tool's annotation and redraws. */
    public void applyChange() {
        refresh();
        view.invalidate();
    }

    /** Recomputes what the tool shows after the page or its annotation changed. */
    public void refresh() {
        view.postInvalidate();
    }

    /** Ends the tool (its mode stays: a touch that ends it is its own); with redraw set the view is redrawn. */
    public void dismiss(boolean redraw) {
        if (redraw) {
            view.invalidate();
        }
    }

    public void draw(Canvas canvas) {
        drawSelection(canvas);
        drawHandles(canvas);
    }

    /** Draws the tool's selection; the idle tool has none. */
    public void drawSelection(Canvas canvas) {
    }

    /** Draws the tool's handles; the idle tool has none. */
    public void drawHandles(Canvas canvas) {
    }

    public void onConfigurationChanged(Configuration configuration) {
        refresh();
    }

    /** Handles a touch; false leaves it to the view (scrolling). */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** A second finger cancels the tool's gesture. */
    protected final boolean isCancel(MotionEvent event) {
        return event.getPointerCount() > 1;
    }

    /** Whether a touch moved farther than the touch slop. */
    protected final boolean hasMovedEnough(float x0, float y0, float x1, float y1) {
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        float dx = x1 - x0;
        float dy = y1 - y0;
        return dx * dx + dy * dy > (float) slop * slop;
    }

    /** The size of a page in page coordinates. */
    protected final Point getPageBounds(int page) {
        RenderParams state = view.getDocumentState();
        if (state == null || state.pageLayout == null) {
            return new Point(0, 0);
        }
        PdfPageLayout layout = state.pageLayout;
        XYRect r = layout.getPageBounds(page);
        // The bounds are on the screen, turned a quarter for 90 and 270; screenToPage gives the
        // page's own points in resolution units.
        boolean turned = layout.getRotation() == 90 || layout.getRotation() == 270;
        return new Point((turned ? r.height : r.width) * layout.resolutionX / Math.max(1, layout.scaleX),
                (turned ? r.width : r.height) * layout.resolutionY / Math.max(1, layout.scaleY));
    }
}
