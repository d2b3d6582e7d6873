/*
 * Builds strokes from touch events and draws them. A down event starts a new stroke and adds it to
 * strokes at once, so draw shows it while it grows. Move events add points only after enough
 * travel, and the up event closes the stroke and opens the action menu. A cancel, or a second
 * finger, removes the stroke in progress. Points are stored in page space and mapped back to the
 * screen on every draw, so strokes follow zoom and scroll. The strokes list, currentStroke,
 * lastTouch and the inherited mode are shared between onTouchEvent and draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYPoint;

import java.util.Vector;

/**
 * The freehand (pencil) tool of the PDF viewer: each finger stroke becomes a list of points in
 * page device space. After each stroke the action menu offers done (make an ink annotation of
 * the strokes), undo (drop the last stroke) and cancel (see ActionBarListener).
 */
public final class InkDocument extends BaseDecorator {
    /** The strokes drawn so far, each a list of page points. */
    public final Vector<Vector<XYPoint>> strokes = new Vector<Vector<XYPoint>>();
    private final float strokeWidth;
    private final int strokeColor;
    /**
     * Screen position of the last kept point, used as the reference for the movement threshold.
     */
    private PointF lastTouch;
    /**
     * Null between strokes, which makes move and up events do nothing until the next down.
     */
    private Vector<XYPoint> currentStroke;

    public InkDocument(RenderView view, float strokeWidth, int strokeColor) {
        super(view);
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    @Override
    public final int getToolType() {
        return 2;
    }

    @Override
    public final boolean isIncomplete() {
        // A stroke counts from its down event, since the stroke is added to strokes before it
        // ends.
        return this.strokes.isEmpty();
    }

    /** All points of all strokes, in drawing order. */
    public final Vector<XYPoint> getAllPoints() {
        Vector<XYPoint> all = new Vector<XYPoint>();
        for (Vector<XYPoint> stroke : this.strokes) {
            all.addAll(stroke);
        }
        return all;
    }

    private void addPoint(MotionEvent event) {
        // Each point is converted against the page shown at that moment in the document state.
        Point p = this.view.screenToPageForEvent(this.view.getDocumentState().pageIndex, event);
        this.currentStroke.addElement(new XYPoint(p.x, p.y));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (isCancel(event)) {
            // A second finger drops the stroke in progress and leaves the gesture to the view.
            if (this.currentStroke != null) {
                this.strokes.remove(this.currentStroke);
                this.currentStroke = null;
                this.view.invalidate();
            }
            this.mode = 4;
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.view.dismissPopup();
                this.mode = 3;
                this.lastTouch = new PointF(event.getX(), event.getY());
                this.currentStroke = new Vector<XYPoint>();
                // Added before it has any points so a cancel can take it out again with remove.
                this.strokes.addElement(this.currentStroke);
                addPoint(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouch only advances when a point is kept, so a slow drag builds up distance
                // from the last kept point rather than from the previous event.
                if (this.currentStroke != null
                        && hasMovedEnough(this.lastTouch.x, this.lastTouch.y, event.getX(), event.getY())) {
                    this.lastTouch.set(event.getX(), event.getY());
                    addPoint(event);
                    this.view.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.currentStroke != null) {
                    // The lift point is always added, even when close to the last kept one, so the
                    // stroke ends where the finger left.
                    addPoint(event);
                    this.currentStroke = null;
                    this.view.invalidate();
                    this.view.showActionMenu();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.currentStroke != null) {
                    this.strokes.remove(this.currentStroke);
                    this.currentStroke = null;
                }
                this.mode = 4;
                break;
            default:
                break;
        }
        // Events are consumed only while mode has its 2 bit set: 3 after a down gives true, and 4
        // after a cancel gives false.
        return (this.mode & 2) == 2;
    }

    @Override
    public final void draw(Canvas canvas) {
        RenderParams ds = this.view.getDocumentState();
        // Without a page layout there is no scale for the stroke width.
        if (ds == null || ds.pageLayout == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(this.strokeColor);
        // The same width scaling as the shape tool (SelectionShapeTool), never under 1 px.
        paint.setStrokeWidth(Math.max(1f,
                this.strokeWidth * (250f / 60f) * ds.pageLayout.scaleX / ds.pageLayout.resolutionX));
        int page = ds.pageIndex;
        for (Vector<XYPoint> stroke : this.strokes) {
            Path path = new Path();
            for (int i = 0; i < stroke.size(); i++) {
                XYPoint p = stroke.elementAt(i);
                // Every stroke is drawn against the page currently in the document state.
                Point s = this.view.pageToScreen(page, p.x, p.y);
                if (i == 0) {
                    path.moveTo(s.x, s.y);
                } else {
                    path.lineTo(s.x, s.y);
                }
            }
            // A tap leaves a one-point path, so it gets a half-pixel segment that the round cap
            // shows as a dot.
            if (stroke.size() == 1) {
                Point s = this.view.pageToScreen(page, stroke.elementAt(0).x, stroke.elementAt(0).y);
                path.lineTo(s.x + 0.5f, s.y);
            }
            canvas.drawPath(path, paint);
        }
    }
}
