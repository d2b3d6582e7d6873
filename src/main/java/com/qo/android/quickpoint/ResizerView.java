package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quickpoint.resizer.ViewPoint;
import com.qo.android.quickpoint.resizer.ViewUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.Slide;

import unnamed.IoUtils;
import unnamed.RectProvider;
import unnamed.UndoableAction;
import unnamed.TextPosition;
import unnamed.ToolbarShowAnimationListener;
import unnamed.ToolbarHideAnimationListener;
import unnamed.ResizerRotateClickListener;
import unnamed.ResizerMoveClickListener;
import unnamed.ResizerPasteClickListener;
import unnamed.SlideshowModel;
import unnamed.ActionFactory;
import unnamed.UndoRedoManager;
import unnamed.TextEditor;
import unnamed.ViewRect;
import unnamed.XShapeDrawItem;
import unnamed.FillableFrame;
import unnamed.ShapeProperties2;
import unnamed.ResourceIds;

/**
 * Custom view handling resize and move frame operations.
 */
public class ResizerView extends FrameLayout implements RectProvider
{
    /**
     * Operations that this resizer component can handle.
     */
    public enum Operations
    {
    	/**
    	 * NO_OP means no drag is in progress; ACTION_UP always resets operation to it.
    	 */
    	NO_OP, // no operation
    	MOVE, //move the shape
    	MOVE_CURSOR,//move cursor
    	MOVE_FROM_MARKER,//move and select text from the start to the end marker points
    	MOVE_TO_MARKER, //move and select text from the end to the start marker points
    	DELETE, //delete the shape
    	ROTATE, //rotate the shape
    	RESIZE_LEFT_TOP, //stretch the shape
    	RESIZE_RIGHT_BOTTOM, //stretch the shape
    	
    }

    /**
     * Shared by every instance; it draws the stems that join each selection marker to its text
     * edge.
     */
    private static final Paint blackPaint = new Paint(); // lines to the text selection markers
    static
    {
        blackPaint.setColor(Color.BLACK);
    }

    /**
     * Hit-test radii in view pixels, one per handle kind, filled in by init().
     */
    private int cursorRadius, markerRadius, resizePointRadius;
    private int movePointRadius, deletePointRadius, rotatePointRadius;
    /**
     * How far the delete, move and rotate dots lie beyond their corner or edge: a resize reach and
     * half a dot, so a touch on them is not taken by a resize corner first, even on a small frame.
     */
    private int handleOffset;

    /**
     * Fade in and fade out animation of the floating toolbar.
     */
    private static AnimationSet toolbarAnimation;

    //qp_frame_selection, qp_resize_point, qp_move_point, qp_delete_point, qp_rotate_point, cursor_point
    private Drawable frameSelectionDrawable, resizePointDrawable, movePointDrawable, deletePointDrawable, rotatePointDrawable, cursorDrawable;

    //qp_marker_selection_point
    private Drawable markerDrawable;

    /**
     * Found in onFinishInflate() and null until then, so toolbar methods need inflation to have
     * finished.
     */
    private ButtonsFloatingToolbar toolbar;

    // Resizer transform, in the view coordinates
    //Left Top - Top Right
    //Left Bottom - Right Bottom
    private final ViewRect transform = new ViewRect();
    //frame bounds after the last commit
    private final Rect frameBounds = new Rect();
    //frame bounds at the start of the operation, passed to the undo actions
    private final Rect initialBounds = new Rect();
    //last touch coordinates in the view
    private float touchStartX, touchStartY;

    // Used in operations handling
    private final RectF lastFrameRect = new RectF();
    /**
     * rotation is the target angle passed to commitRotation(). slideWidth and slideHeight are
     * slide units set by setSlideSize() and divide every scale factor.
     */
    private float rotation, slideWidth, slideHeight;
    /**
     * Frame rotation at ACTION_DOWN, passed to the rotate action alongside the new rotation.
     */
    private float startRotation;

    private final ViewRect previousTransform = new ViewRect();

    private Quickpoint activity;

    private SlideView slideView;
    private Frame selectedFrame;
    /**
     * Menu item ids are looked up by name once per instance.
     */
    private final int copyMenuId = ResourceIds.getId("context_copy"), cutMenuId = ResourceIds.getId("context_cut"), pasteMenuId = ResourceIds.getId("context_paste"), changeImageMenuId = ResourceIds.getId("context_change_image");
    private AbstractSlide slide;

    public ResizerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();

    }

    public ResizerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /** Listener for an option in the context menu: Change Picture option. */
    private View.OnClickListener changeImageListener;

    // memory cached data
    private float lastScaleX, lastScaleY;
    private int lastOffsetX, lastOffsetY;
    /**
     * Picked at ACTION_DOWN and kept until ACTION_UP or ACTION_CANCEL resets it to NO_OP.
     */
    private Operations operation = Operations.NO_OP;

    /**
     * View pixels per slide unit horizontally. For example, 1000 px of content over a 500 unit
     * slide gives 2.0. slideWidth must be set through setSlideSize() first, since float division
     * by 0 yields Infinity or NaN.
     */
    private float getSlideScaleX()
    {
        return getContentWidth() / slideWidth;
    }

    private float getSlideScaleY()
    {
        return getContentHeight() / slideHeight;
    }

    /**
     * Content size leaves out the slide view's padding, matching the clip rect in draw().
     */
    private int getContentHeight()
    {
        return slideView.getHeight() - slideView.getPaddingTop() - slideView.getPaddingBottom();
    }

    private int getContentWidth()
    {
        return slideView.getWidth() - slideView.getPaddingLeft() - slideView.getPaddingRight();
    }

    /**
     * X of the slide content's origin in this view's coordinates. For example, a slide view at
     * screen x 120, this view at 100 and a left padding of 8 give 28. The second call overwrites
     * locationCache, so x1 must be read first.
     */
    private int getOffsetX()
    {
        slideView.getLocationOnScreen(locationCache);
        final int x1 = locationCache[0];

        getLocationOnScreen(locationCache);
        return (x1 - locationCache[0]) + slideView.getPaddingLeft();
    }

    /**
     * Same as getOffsetX() for the vertical axis.
     */
    private int getOffsetY()
    {
        slideView.getLocationOnScreen(locationCache);
        final int x1 = locationCache[1];

        getLocationOnScreen(locationCache);
        return (x1 - locationCache[1]) + slideView.getPaddingTop();
    }

    /**
     * Maps a touch in view coordinates to the handle under it. Handles may overlap: the cursor,
     * start marker and end marker come first in that order, then the nearest of the frame's resize
     * corners, delete, move and rotate dots. selectedFrame must be non-null. Handle positions here
     * must stay in step with those drawn in draw().
     */
    private Operations hitTest(float x, float y)
    {
        final Rect cr = getCursorRect();
        final Rect fm = getFromMarkerRect(), tm = getToMarkerRect();
        // The cursor handle can be hit only while the editor's selection flag is set, even though
        // getCursorRect() returns a rect whenever an editor exists.
        final boolean cursorTouch = (cr != null) && (slideView.getTextEditor() != null) && slideView.getTextEditor().selectionActive && isPointNear(cr.left, cr.top, x, y, cursorRadius);
        final boolean fmarker = (fm != null) && isPointNear(fm.left, fm.top, x, y, markerRadius);
        final boolean tmarker = (tm != null) && isPointNear(tm.left, tm.top, x, y, markerRadius);
        // The top left dot no higher than its whole 4dp dot shows, as draw() puts it.
        final ViewPoint topLeft = new ViewPoint(transform.topLeft.x, Math.max(transform.topLeft.y, 2 * getResources().getDisplayMetrics().density));
        final boolean resizeLT = isResizable(selectedFrame) && isWithinDistance(topLeft.x, topLeft.y, x, y, resizePointRadius);
        final boolean resizeRB = isResizable(selectedFrame) && isWithinDistance(transform.bottomRight.x, transform.bottomRight.y, x, y, resizePointRadius);
        final ViewPoint deletePoint = getDeletePoint(transform);
        final boolean delete = isWithinDistance(deletePoint.x, deletePoint.y, x, y, deletePointRadius);
        // The move handle sits below the midpoint of the bottom edge. Coordinates are truncated to
        // int before halving, so 10.7 and 21.9 give (10 + 21) >> 1 = 15.
        final ViewPoint movePoint = getHandlePoint(((int) transform.bottomLeft.x + (int) transform.bottomRight.x) >> 1, ((int) transform.bottomLeft.y + (int) transform.bottomRight.y) >> 1, 0, 1);
        final boolean move = isWithinDistance(movePoint.x, movePoint.y, x, y, movePointRadius);
        final ViewPoint rotatePoint = getRotatePoint(transform);
        final boolean rotate = canRotate(selectedFrame) && isWithinDistance(rotatePoint.x, rotatePoint.y, x, y, rotatePointRadius);

        // Of the frame's dots within reach, the last drawn (the order of draw()) whose drawn 4dp
        // square lies under the touch, else the one nearest the touch; on a tie, the first.
        final boolean[] hits = {resizeLT, resizeRB, delete, move, rotate};
        final ViewPoint[] points = {topLeft, transform.bottomRight, deletePoint, movePoint, rotatePoint};
        final Operations[] ops = {Operations.RESIZE_LEFT_TOP, Operations.RESIZE_RIGHT_BOTTOM, Operations.DELETE, Operations.MOVE, Operations.ROTATE};
        final float drawnReach = 2 * getResources().getDisplayMetrics().density;
        Operations dot = Operations.NO_OP;
        double nearest = Double.MAX_VALUE;
        boolean onDot = false;
        for (int i = 0; i < hits.length; i++)
        {
            final double distance = Math.hypot(points[i].x - x, points[i].y - y);
            final boolean drawnUnder = Math.max(Math.abs(points[i].x - x), Math.abs(points[i].y - y)) <= drawnReach;
            if (hits[i] && (drawnUnder || !onDot && distance < nearest))
            {
                dot = ops[i];
                nearest = distance;
                onDot |= drawnUnder;
            }
        }
        return cursorTouch ? Operations.MOVE_CURSOR : fmarker ? Operations.MOVE_FROM_MARKER : tmarker ? Operations.MOVE_TO_MARKER : dot;
    }

    /**
     * The place of a delete, move or rotate dot: handleOffset from its corner or edge point (x, y)
     * in the direction (dx, dy), turned about that point by the frame's rotation as the dot is
     * drawn. For example, an offset of 24 px, a top right corner at (100, 50) and direction (0, -1)
     * give (100, 26) unturned and (124, 50) at 90 degrees. Where that falls outside this view (a
     * frame at the slide's top or left edge), the dot goes out of its corner the other way,
     * (-dy, -dx), clear of the resize corners, and failing that along the edge, (dy, dx): the
     * delete dot right of its corner, then left (see getDeletePoint()).
     */
    private ViewPoint getHandlePoint(float x, float y, int dx, int dy)
    {
        ViewPoint point = null;
        for (int[] d : new int[][] {{dx, dy}, {-dy, -dx}, {dy, dx}})
        {
            point = new ViewPoint(x + d[0] * handleOffset, y + d[1] * handleOffset);
            point.rotateAround(selectedFrame.getRotation(), new ViewPoint(x, y));
            if (point.x >= 0 && point.y >= 0 && point.x <= getWidth() && point.y <= getHeight())
            {
                break;
            }
        }
        return point;
    }

    /**
     * The delete dot: out of the top right corner as getHandlePoint() puts it or, where that falls
     * along the top edge (a frame at the slide's top right), left of the top left corner, so a touch
     * in the frame does not delete it and the top left dot shows; where that corner lies above this
     * view (the slide scrolled up), as high as its whole 4dp dot shows.
     */
    private ViewPoint getDeletePoint(ViewRect transform)
    {
        final ViewPoint point = getHandlePoint(transform.topRight.x, transform.topRight.y, 0, -1);
        final ViewPoint edge = new ViewPoint(transform.topRight.x - handleOffset, transform.topRight.y);
        edge.rotateAround(selectedFrame.getRotation(), transform.topRight);
        return point.equals(edge.x, edge.y) ? getHandlePoint(transform.topLeft.x, Math.max(transform.topLeft.y, 2 * getResources().getDisplayMetrics().density), -1, 0) : point;
    }

    /**
     * The rotate dot: left of the bottom left corner or, where that falls left of this view (a frame
     * at the slide's left edge), right of the bottom right corner, clear of a narrow frame's move dot.
     */
    private ViewPoint getRotatePoint(ViewRect transform)
    {
        final ViewPoint left = new ViewPoint(transform.bottomLeft.x - handleOffset, transform.bottomLeft.y);
        left.rotateAround(selectedFrame.getRotation(), transform.bottomLeft);
        return left.x >= 0 ? getHandlePoint(transform.bottomLeft.x, transform.bottomLeft.y, -1, 0)
            : getHandlePoint(transform.bottomRight.x, transform.bottomRight.y, 1, 0);
    }

    public static SlideView getSlideView(ResizerView resizerView)
    {
        return resizerView.slideView;
    }

    /** Transforms canvas according to frame exterior effects */
    private static void applyFrameTransform(Canvas canvas, Frame frame, float scaleX, float scaleY, int offsetX, int offsetY, ViewUtils.Element frameType)
    {
        // Applies the rotations and flips of the frame and its enclosing groups to canvas, each
        // about its box centre in view coordinates. A frame that is not an AbstractShape leaves
        // the canvas untouched. Callers save and restore the canvas around this call.
        if (!(frame instanceof AbstractShape))
        {
            return;
        }

        // If shape contained in a group deal with that first
        final List<ShapeGroup> groups = frame.getShapeGroups();

        // The list from getShapeGroups() is reversed before the loop, so groups are applied in the opposite
        // order to their listing and the frame's own transform comes last. isPointNear() walks the
        // same steps backwards.
        Collections.reverse(groups);
        for (ShapeGroup g : groups)
        {
            final XShapeDrawItem dt = g.getDrawItem();
            final RectF box = IoUtils.transformRect(dt.getTransformedBounds(), scaleX, scaleY, offsetX, offsetY);

            canvas.rotate(dt.getRotation(), box.centerX(), box.centerY());

            if (ViewUtils.Element.TEXT == frameType)
            {
                // we don't flip horizontally text that is all
                if (dt.flipVertical)
                {

                    // For text, a vertical flip is drawn as scale(-1, -1), a half turn about the
                    // centre, so glyphs stay left to right. A horizontal flip is ignored.
                    canvas.scale(-1.f, -1f, box.centerX(), box.centerY());
                }
            }
            else
            {
                // Shapes mirror on each flipped axis independently.
                if (dt.flipVertical)
                {

                    canvas.scale(1f, -1f, box.centerX(), box.centerY());
                }

                if (dt.flipHorizontal)
                {

                    canvas.scale(-1f, 1f, box.centerX(), box.centerY());

                }

            }
        }

        final XShapeDrawItem dt = ((AbstractShape) frame).getDrawItem();
        final RectF box = IoUtils.transformRect(dt.getTransformedBounds(), scaleX, scaleY, offsetX, offsetY);

        canvas.rotate(dt.getRotation(), box.centerX(), box.centerY());

        if (ViewUtils.Element.TEXT == frameType)
        {
            // we don't flip horizontally text that is all
            if (dt.flipVertical)
            {

                canvas.scale(-1f, -1f, box.centerX(), box.centerY());
            }
        }
        else
        {
            if (dt.flipVertical)
            {

                canvas.scale(1f, -1f, box.centerX(), box.centerY());
            }

            if (dt.flipHorizontal)
            {

                canvas.scale(-1f, 1f, box.centerX(), box.centerY());

            }

        }
    }

    /**
     * Draws the drawable at its intrinsic size, centred on (x, y) and turned by rotation degrees
     * about that point. For example, a 24x24 drawable at (100, 50) gets bounds (88, 38, 112, 62).
     * The save and restore keep the rotation out of later draws.
     */
    private static void drawPointDrawable(Drawable drawable, float x, float y, Canvas canvas, float rotation)
    {
        final float dHalfWidth = drawable.getIntrinsicWidth() / 2.0f;
        final float dHalfHeight = drawable.getIntrinsicHeight() / 2.0f;

        // not using .rotatePoint, use canvas.rotate

        drawable.setBounds(Math.round(x - dHalfWidth), Math.round(y - dHalfHeight), Math.round(x + dHalfWidth), Math.round(y + dHalfHeight));
        final int sc = canvas.save();
        canvas.rotate(rotation, x, y);
        drawable.draw(canvas);
        canvas.restoreToCount(sc);
    }

    /**
     * Rebuilds the toolbar buttons. With groupButton set, only the change-picture button (id 4) is
     * added, and only if a listener was registered, so the toolbar can end up empty. Otherwise
     * cut, copy and paste get ids 2, 1 and 3, which are the ids updateToolbarState() looks up.
     */
    private void updateContextMenu(boolean groupButton)
    {
        toolbar.clearButtons();

        if (groupButton)
        {
            if (changeImageListener != null)
            {
                toolbar.addButton(4, changeImageMenuId, changeImageListener, "context_change_image");
                final View button = toolbar.getButton(4);
                button.setEnabled(true);
            }
        }
        else
        {
            toolbar.addButton(2, cutMenuId, cutListener, "context_cut");
            toolbar.addButton(1, copyMenuId, copyListener, "context_copy");
            toolbar.addButton(3, pasteMenuId, pasteListener, "context_paste");

            updateToolbarState();
        }
    }

    /**
     * Square hit zone: true when both axis distances are strictly below unitRadius. For example,
     * dx 5 and dy 12 with radius 12 give false. Argument order within each pair does not matter
     * because of Math.abs.
     */
    private static boolean isWithinDistance(float xPoint, float yPoint, float xEllipse, float yEllipse, int unitRadius)
    {
        // square neighbourhood: the larger axis distance must be below the radius
        final float dx = Math.abs(xEllipse - xPoint);
        final float dy = Math.abs(yEllipse - yPoint);

        return Math.max(dx, dy) < unitRadius;
    }

    private boolean isFrameEditable()
    {
        return (selectedFrame != null) && (selectedFrame.isPicture());
    }

    /**
     * Tests a text handle position against a touch. The handle position is pushed through the
     * frame's flip, rotation and kind turn, then through each enclosing group, to reach where it
     * is drawn. Requires selectedFrame to be non-null.
     */
    private boolean isPointNear(int xEllipse, int yEllipse, float xPoint, float yPoint, int unitRadius)
    {
        final float sx = getSlideScaleX();
        final float sy = getSlideScaleY();
        final int offsetX = getOffsetX();
        final int offsetY = getOffsetY();

        final Frame frame = selectedFrame;
        final ViewUtils.Element frameType = ViewUtils.Element.TEXT;
        final ViewPoint point = new ViewPoint(xEllipse, yEllipse);

        final FillableFrame dt = frame.getDrawItem();
        final RectF rect = IoUtils.transformRect(dt.getTransformedBounds(), sx, sy, offsetX, offsetY);
        final ViewPoint center = new ViewPoint(rect.centerX(), rect.centerY());

        // translate rotation and flipping in to point
        if (ViewUtils.Element.TEXT == frameType)
        {
            // we don't flip horizontally text that is all
            if (dt.isFlippedVertically())
            {
                // Text treats a vertical flip as a half turn, as applyFrameTransform() does.
                point.mirror(true, true, center);
            }
        }
        else
        {
            point.mirror(dt.isFlippedHorizontally(), dt.isFlippedVertically(), center);
        }

        point.rotateAround(dt.getRotation(), center);

        // Kinds 1 and 2 add a 90 or 270 degree turn; other kinds add none.
        if (dt.getTextDirection() == 1)
        {
            point.rotateAround(90, center);
        }
        else if (dt.getTextDirection() == 2)
        {
            point.rotateAround(270, center);
        }

        // translate rotation and flipping in to point recurrently up the groups
        for (ShapeGroup g : frame.getShapeGroups())
        {
            // Groups are visited in getShapeGroups() order without reversing, which is the inverse of the
            // drawing order in applyFrameTransform().
            final XShapeDrawItem dtg = g.getDrawItem();
            final RectF rectg = IoUtils.transformRect(dtg.getTransformedBounds(), sx, sy, offsetX, offsetY);
            final ViewPoint centerg = new ViewPoint(rectg.centerX(), rectg.centerY());

            if (ViewUtils.Element.TEXT == frameType)
            {
                // we don't flip horizontally text that is all
                if (dtg.isFlippedVertically())
                {
                    point.mirror(true, true, centerg);
                }
            }
            else
            {
                point.mirror(dtg.isFlippedHorizontally(), dtg.isFlippedVertically(), centerg);
            }

            point.rotateAround(dtg.getRotation(), centerg);
        }

        return isWithinDistance(point.x, point.y, xPoint, yPoint, unitRadius);
    }

    /**
     * frame must be non-null. When frame.isFrame2003() holds, the frame is cast to AbstractShape and is
     * resizable only if it has properties without raw data. Otherwise only AbstractShape frames
     * resize.
     */
    private static boolean isResizable(Frame frame)
    {
        // conditions for resizability
        boolean resizable = false;

        if (frame.isFrame2003())
        {
            AbstractShape as = (AbstractShape) frame;
            ShapeProperties2 p = as.getProperties2();

            if (p != null)
            {
                resizable = p.rawData == null;
            }
        }
        else
        {
            resizable = frame instanceof AbstractShape;
        }

        return resizable;
    }

    /**
     * Walks groups downwards. Any GraphicFrame, or any child passing isFrame2003() whose properties carry
     * raw data, blocks rotation. A group whose children run out is rotatable. A non-group
     * selection falls through to isResizable().
     */
    private static boolean canRotate(Frame selected)
    {
        Frame frame = selected;

        while (frame instanceof ShapeGroup)
        {
            // dive down the frames
            final Iterator<Frame> guts = ((ShapeGroup) frame).getFrames().iterator();
            while (true)
            {
                if (!guts.hasNext())
                {
                    return true;
                }

                frame = guts.next();
                if (frame instanceof GraphicFrame)
                {
                    return false;
                }

                if (frame.isFrame2003())
                {
                    final ShapeProperties2 p = ((AbstractShape) frame).getProperties2();

                    // can't rotate a group holding a shape with raw data
                    if (p != null && p.rawData != null)
                    {
                        return false;
                    }
                }
                else if (frame instanceof ShapeGroup)
                {
                    // Leaves the child loop so the outer loop dives into this nested group.
                    break;
                }
            }
        }

        // final result
        return isResizable(frame);
    }


    /**
     * Hit rect of the cursor handle in view coordinates, or null when the frame is not an
     * AbstractShape or there is no editor. Its top sits 20 px below the caret bottom, the same gap
     * draw() uses.
     */
    private Rect getCursorRect()
    {
        Rect cursor = null;

        if (selectedFrame instanceof AbstractShape)
        {
            final TextEditor editor = slideView.getTextEditor();

            if (editor != null)
            {
                cursor = new Rect();
                editor.fillCursorRect(cursor);

                final int offsetX = getOffsetX();
                final int offsetY = getOffsetY();

                cursor.left += offsetX;
                cursor.top += offsetY;
                cursor.right += offsetX;
                cursor.bottom += offsetY;

                final int left = cursor.left - cursorDrawable.getMinimumWidth() / 2;
                final int top = cursor.bottom + 20;
                final int right = left + cursorDrawable.getIntrinsicWidth();
                final int bottom = top + cursorDrawable.getIntrinsicHeight();
                cursor = new Rect(left, top, right, bottom);
            }
        }

        return cursor;
    }

    /**
     * Start marker rect, 15 px above the top of the selection start, as drawn in draw(). Null
     * without an active selection.
     */
    private Rect getFromMarkerRect()
    {
        Rect marker = null;

        if (selectedFrame instanceof AbstractShape)
        {
            final TextEditor editor = slideView.getTextEditor();

            if ((editor != null) && editor.hasSelection())
            {
                final int offsetX = getOffsetX();
                final int offsetY = getOffsetY();
                // The rect from getRectForPosition() is shifted in place into view coordinates.
                marker = editor.getRectForPosition(editor.selectionStart);
                marker.offset(offsetX, offsetY);

                final int left = marker.left;
                final int top = marker.top - 15;

                final int right = left + markerDrawable.getIntrinsicWidth();
                final int bottom = top + markerDrawable.getIntrinsicHeight();
                marker = new Rect(left, top, right, bottom);
            }
        }

        return marker;
    }

    /**
     * End marker rect, 15 px below the bottom of the selection end. Null without an active
     * selection.
     */
    private Rect getToMarkerRect()
    {
        Rect marker = null;

        if (selectedFrame instanceof AbstractShape)
        {
            final TextEditor editor = slideView.getTextEditor();

            if ((editor != null) && editor.hasSelection())
            {
                final int offsetX = getOffsetX();
                final int offsetY = getOffsetY();
                marker = editor.getRectForPosition(editor.selectionEnd);
                marker.offset(offsetX, offsetY);

                final int left = marker.left;
                final int top = marker.bottom + 15;

                final int right = left + markerDrawable.getIntrinsicWidth();
                final int bottom = top + markerDrawable.getIntrinsicHeight();
                marker = new Rect(left, top, right, bottom);
            }
        }

        return marker;
    }

    /**
     * False until a slide view is set, and while its text is not being edited (it has no editor).
     */
    private boolean hasVisibleMarkers()
    {
        boolean showing = false;

        if (slideView != null)
        {
            showing = slideView.isEditing() && slideView.getTextEditor().hasSelection();
        }

        return showing;
    }

    /**
     * Called from both constructors. The context must be a Quickpoint.
     */
    private void init()
    {
        activity = (Quickpoint) getContext();
        // ViewGroups skip their own drawing by default; clearing the flag lets draw() paint the
        // handles.
        setWillNotDraw(false);

        frameSelectionDrawable = getResources().getDrawable(ResourceIds.getId("qp_frame_selection"));
        resizePointDrawable = getResources().getDrawable(ResourceIds.getId("qp_resize_point"));
        movePointDrawable = getResources().getDrawable(ResourceIds.getId("qp_move_point"));
        deletePointDrawable = getResources().getDrawable(ResourceIds.getId("qp_delete_point"));
        rotatePointDrawable = getResources().getDrawable(ResourceIds.getId("qp_rotate_point"));
        cursorDrawable = getResources().getDrawable(ResourceIds.getId("cursor_point"));
        markerDrawable = getResources().getDrawable(ResourceIds.getId("qp_marker_selection_point"));

        // Touch radius is half the larger side plus 10 px of slop. For example, a 40x30 drawable
        // gives max(20, 15) + 10 = 30.
        resizePointRadius = Math.max(resizePointDrawable.getIntrinsicWidth() / 2, resizePointDrawable.getIntrinsicHeight() / 2) + 10;
        movePointRadius = Math.max(movePointDrawable.getIntrinsicWidth() / 2, movePointDrawable.getIntrinsicHeight() / 2) + 10;
        deletePointRadius = Math.max(deletePointDrawable.getIntrinsicWidth() / 2, deletePointDrawable.getIntrinsicHeight() / 2) + 10;
        rotatePointRadius = Math.max(rotatePointDrawable.getIntrinsicWidth() / 2, rotatePointDrawable.getIntrinsicHeight() / 2) + 10;
        // The dots are 4dp across.
        handleOffset = resizePointRadius + Math.round(2 * getResources().getDisplayMetrics().density);
        markerRadius = Math.max(markerDrawable.getIntrinsicWidth() / 2, markerDrawable.getIntrinsicHeight() / 2) + 10;
        cursorRadius = Math.max(cursorDrawable.getIntrinsicWidth() / 2, cursorDrawable.getIntrinsicHeight() / 2) + 10;
    }

    /**
     * Scratch buffer for getLocationOnScreen(), shared by getOffsetX() and getOffsetY().
     */
    private final int[] locationCache = new int[2];

    /**
     * Caches the frame's corners in view coordinates, plus the scale and offset used, so draw()
     * can tell when they go stale. Scaling comes before the offset: slide point (100, 50) at scale
     * 2 and offset (28, 40) becomes (228, 140).
     */
    private void saveTransform()
    {
        final float sx = getSlideScaleX();
        final float sy = getSlideScaleY();
        final int offsetX = getOffsetX();
        final int offsetY = getOffsetY();

        // get transform
        transform.copyFrom(IoUtils.buildShapeBounds(selectedFrame, false));
        // scale and offset it
        transform.scale(sx, sy);
        transform.offset(offsetX, offsetY);

        lastScaleX = sx;
        lastScaleY = sy;

        lastOffsetX = offsetX;
        lastOffsetY = offsetY;
    }

    // ==== Toolbar listeners =========

    // Toolbar item click listeners
    private View.OnClickListener copyListener = new ResizerRotateClickListener(this, (byte) 0);
    private View.OnClickListener cutListener = new ResizerMoveClickListener(this, (byte) 0);
    private View.OnClickListener pasteListener = new ResizerPasteClickListener(this, (byte) 0);

    /**
     * Expects the copy, cut and paste buttons (ids 1, 2, 3) to exist. Copy and cut need an editor
     * that is not indentable; paste depends only on canEdit().
     */
    private void updateToolbarState()
    {
        final TextEditor editor = slideView.getTextEditor();
        toolbar.getButton(1).setEnabled(editor != null && !editor.isIndentable());
        toolbar.getButton(2).setEnabled(editor != null && !editor.isIndentable());
        toolbar.getButton(3).setEnabled(slideView.canEdit());
    }

    // delete selected frame from the slide
    public final void deleteFrame()
    {
        // Records a delete in the undo history, then drops the selection. setFrame(null) runs
        // first so that clearSelection() sees no editable frame and hides the toolbar.
        final UndoableAction undoableAction = ActionFactory.getInstance().createShapeDeleteAction(((Slide) slide).getSlideNumber(), selectedFrame.getShapeId());
        UndoRedoManager.getInstance().addAction(undoableAction);
        setFrame(null);
        clearSelection();// make sure that selection handles are cleared
    }

    // show context menu
    public final void showEditMenu()
    {
        updateContextMenu(false);
        showToolbar();
    }

    /**
     * Acts only with visible markers or an editable frame. The toolbar fades in after 500 ms
     * unless it is already shown; in that case the running animation is cancelled and no fade-in
     * repeats. Either way it fades out 4 s after the start, over 300 ms. The animation field is
     * static and shared by every instance.
     */
    public final void showToolbar()
    {
        if (this.hasVisibleMarkers() || this.isFrameEditable())
        {
            final boolean shown = this.toolbar.isShown();
            if (shown)
            {
                toolbarAnimation.cancel();
            }

            toolbarAnimation = new AnimationSet(true);
            if (!shown)
            {
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setStartOffset(500);
                fadeIn.setDuration(300);
                fadeIn.setAnimationListener(new ToolbarShowAnimationListener(this.toolbar));
                toolbarAnimation.addAnimation(fadeIn);
            }

            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setStartOffset(4000);
            fadeOut.setDuration(300);
            fadeOut.setAnimationListener(new ToolbarHideAnimationListener(this.toolbar));
            toolbarAnimation.addAnimation(fadeOut);
            this.toolbar.startAnimation(toolbarAnimation);
        }
    }

    /** Dismisses the toolbar if it is shown. */
    public final void dismissToolbar()
    {
        // Acts only when the toolbar is shown; the pending fade is cleared before dismissing.
        if (toolbar.isShown())
        {
            toolbar.clearAnimation();
            toolbar.dismiss();
        }
    }

    /** Hides the toolbar. */
    private void hideToolbar()
    {
        // Unlike dismissToolbar(), this runs whether or not the toolbar is shown.
        this.toolbar.clearAnimation();
        this.toolbar.hide();
    }

    /** Updates the slide size used for scaling. */
    public final void setSlideSize(SlideshowModel model)
    {
        // Must run before a frame is drawn or hit-tested, since both scale factors divide by these
        // values.
        RectF size = model.getSlideRect();
        this.slideWidth = size.width();
        this.slideHeight = size.height();
    }

    /**
     * The slide is cached here and cast to Slide when deleting or committing. A null view keeps
     * the previous slide.
     */
    public final void setSlideView(SlideView slideView)
    {
        this.slideView = slideView;
        if (slideView != null)
        {
            this.slide = slideView.getSlide();
        }
    }

    public final boolean hasEditableText()
    {
        return this.selectedFrame != null && this.selectedFrame.hasText();
    }

    /**
     * Selects frame, or clears the selection for null. For a frame, the handle transform, rotation
     * and bounds are cached first. The toolbar is then hidden unless markers are showing, and
     * rebuilt: frames passing isPicture(), the check isFrameEditable() uses, get the change-picture
     * menu; others get cut, copy and paste.
     */
    public final void setFrame(Frame frame)
    {
        // set new frame
        selectedFrame = frame;

        // update toolbar and context menu
        if (selectedFrame != null)
        {
            saveTransform();

            rotation = frame.getDrawItem().getRotation();
            lastFrameRect.set(frame.getDrawItem().getTransformedBounds());
            frameBounds.set(frame.getBounds());

            if (!this.hasVisibleMarkers())
            {
                this.hideToolbar();
            }
            updateContextMenu(frame.isPicture());
            showToolbar();
        }
        else if (!this.hasVisibleMarkers() && !this.isFrameEditable())
        {
            this.hideToolbar();
        }

        invalidate();
    }

    /** Clears the cached transform values and hides the toolbar unless the frame is editable. */
    public final void clearSelection()
    {
        // clear cached values
        lastScaleX = lastScaleY = 0;
        // Zeroed values never match a real nonzero scale, so the next draw() recomputes the
        // transform.
        lastOffsetX = lastOffsetY = 0;

        if (!this.isFrameEditable())
        {
            this.hideToolbar();
        }
    }

    public final void setChangeImageListener(OnClickListener listener)
    {
        changeImageListener = listener;
    }

    /**
     * Recomputes the cached handle transform from the frame and redraws. Does nothing without a
     * selection.
     */
    public final void refreshSelection()
    {
        if (selectedFrame != null)
        {
            saveTransform();
            invalidate();
        }
    }

    public final Frame getFrame()
    {
        return selectedFrame;
    }

    public final boolean hasFrame()
    {
        return selectedFrame != null;
    }

    /** Returns transformed frame rectangle. */
    @Deprecated
    public final ViewRect getTransform()
    {
        // Returns the field itself, so changes made by callers move the handles and hit zones.
        return transform;
    }

    /**
     * Writes the handle transform back to the frame. It first undoes saveTransform() by
     * subtracting the offset and then dividing by the scale: (228, 140) with offset (28, 40) and
     * scale 2 returns (100, 50). Group rotations and flips are then undone in reversed getShapeGroups() order,
     * followed by the frame's own, leaving an unrotated rectangle in slide units. With allowRedo
     * false the action runs directly with no undo entry; with true it is recorded along with the
     * editor's selection.
     */
    private void commitTransform(boolean allowRedo)
    {
        final float sx = getSlideScaleX();
        final float sy = getSlideScaleY();
        final int ox = getOffsetX();
        final int oy = getOffsetY();

        // unscale the rectangle
        final ViewRect rect = new ViewRect(transform);
        rect.offset(-ox, -oy);
        rect.scale(1.f / sx, 1.f / sy);

        // apply rotation or flipping recursively down the groups
        final Frame frame = selectedFrame;
        final ViewRect viewRect = new ViewRect(rect);
        final List<ShapeGroup> groups = frame.getShapeGroups();

        Collections.reverse(groups);
        for (ShapeGroup g : groups)
        {
            final FillableFrame dt = g.getDrawItem();
            final ViewRect viewRectg = new ViewRect(dt.getTransformedBounds());
            final ViewPoint center = viewRectg.center;

            viewRect.rotateAround(-dt.getRotation(), center);
            viewRect.flipAround(dt.isFlippedHorizontally(), dt.isFlippedVertically(), center);
        }

        final FillableFrame dt = frame.getDrawItem();
        viewRect.rotate(-dt.getRotation());
        viewRect.flip(dt.isFlippedHorizontally(), dt.isFlippedVertically());

        // update the rectangle
        rect.copyFrom(viewRect);

        // undo/redo operation
        final RectF rectF = rect.toRectF();
        // selection mode for the text editor
        TextPosition caret = null;
        TextPosition anchor = null;
        TextPosition extent = null;

        // take the selection of the current editor
        if (allowRedo)
        {
            final TextEditor editor = slideView.getTextEditor();
            if (editor != null)
            {
                // grab extents
                caret = editor.caret;

                if (editor.hasSelection())
                {
                    anchor = editor.getStartSelection();
                    extent = editor.getEndSelection();
                }
            }
        }

        // initialBounds holds the bounds captured at ACTION_DOWN, not those of the last move
        // event.
        final UndoableAction undoableAction = ActionFactory.getInstance().createShapeMoveResizeAction(((Slide) slide).getSlideNumber(), selectedFrame.getShapeId(), rectF, initialBounds, caret, anchor, extent);
        if (allowRedo)
        {
            UndoRedoManager.getInstance().addAction(undoableAction);
        }
        else
        {
            undoableAction.execute();
        }

        // backup last state of the undo history
        lastFrameRect.set(rectF);
        // Refreshed from the frame after the action, so later operations start from the committed
        // geometry.
        frameBounds.set(selectedFrame.getBounds());
    }

    /**
     * Rotation counterpart of commitTransform(). The action gets the new angle, the angle at
     * ACTION_DOWN, the last committed rect and initialBounds.
     */
    private void commitRotation(boolean allowRedo)
    {
        // undo/redo operation
        // selection mode for the text editor
        TextPosition caret = null;
        TextPosition anchor = null;
        TextPosition extent = null;

        // take the selection of the current editor
        if (allowRedo)
        {
            final TextEditor editor = slideView.getTextEditor();
            if (editor != null)
            {
                // grab extents
                caret = editor.caret;

                if (editor.hasSelection())
                {
                    anchor = editor.getStartSelection();
                    extent = editor.getEndSelection();
                }
            }
        }

        final UndoableAction undoableAction = ActionFactory.getInstance().createShapeRotateAction(((Slide) slide).getSlideNumber(), selectedFrame.getShapeId(), this.rotation, startRotation, lastFrameRect, initialBounds, caret, anchor, extent);
        if (allowRedo)
        {
            UndoRedoManager.getInstance().addAction(undoableAction);
        }
        else
        {
            undoableAction.execute();
        }

        // backup last state of the undo history
        lastFrameRect.set(selectedFrame.getDrawItem().getTransformedBounds());
        frameBounds.set(selectedFrame.getBounds());
    }

    // ==== View overrides =========

    @Override
    public void draw(Canvas canvas)
    {
        // Children are drawn first, so the handles paint over them. The text overlays are clipped
        // to the slide content area; the frame and its dots are not, so they show where they take
        // touches, also at the slide's edge.
        super.draw(canvas);

        if (selectedFrame != null)
        {
            final float scaleX = getSlideScaleX();
            final float scaleY = getSlideScaleY();
            final int offsetX = getOffsetX();
            final int offsetY = getOffsetY();

            // update cache if applicable
            if ((offsetX != lastOffsetX) || (offsetY != lastOffsetY) || (scaleX != lastScaleX) || (scaleY != lastScaleY))
            {
                // Layout or zoom changed since the last cache, so handle positions are derived
                // again before use. hitTest() reads the same cache.
                saveTransform();
            }

            // draw selection rect around the frame
            final Frame frame = selectedFrame;
            final RectF r = new RectF();
            // frame.getDrawBounds() fills r in slide units. It is then mapped to view coordinates and drawn
            // inside the frame's full shape transform.
            frame.getDrawBounds(r);

            r.set(IoUtils.transformRect(r, scaleX, scaleY, offsetX, offsetY));
            int sc = canvas.save();
            applyFrameTransform(canvas, frame, scaleX, scaleY, offsetX, offsetY, ViewUtils.Element.SHAPE);
            frameSelectionDrawable.setBounds(new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
            frameSelectionDrawable.draw(canvas);
            canvas.restoreToCount(sc);

            // resize, delete, rotate, move points
            final float rotation = selectedFrame.getRotation();
            // Resize handles sit on the transform corners in view coordinates (the top left one no
            // higher than its whole dot shows, where the slide is scrolled up), the others
            // handleOffset beyond, and are only turned in place by the frame's rotation. Their
            // positions must match hitTest().
            if (isResizable(selectedFrame))
            {
                drawPointDrawable(resizePointDrawable, transform.topLeft.x, Math.max(transform.topLeft.y, 2 * getResources().getDisplayMetrics().density), canvas, rotation);
                drawPointDrawable(resizePointDrawable, transform.bottomRight.x, transform.bottomRight.y, canvas, rotation);
            }

            final ViewPoint deletePoint = getDeletePoint(transform);
            drawPointDrawable(deletePointDrawable, deletePoint.x, deletePoint.y, canvas, rotation);

            float xMid = ((int) transform.bottomLeft.x + (int) transform.bottomRight.x) >> 1;
            float yMid = ((int) transform.bottomLeft.y + (int) transform.bottomRight.y) >> 1;
            final ViewPoint movePoint = getHandlePoint(xMid, yMid, 0, 1);
            drawPointDrawable(movePointDrawable, movePoint.x, movePoint.y, canvas, rotation);

            if (canRotate(selectedFrame))
            {
                final ViewPoint rotatePoint = getRotatePoint(transform);
                drawPointDrawable(rotatePointDrawable, rotatePoint.x, rotatePoint.y, canvas, rotation);
            }

            // clip to the content area
            canvas.clipRect(offsetX, offsetY, offsetX + getContentWidth(), offsetY + getContentHeight());

            // Text overlays use the text form of the transform, plus a 90 or 270 degree turn about
            // the frame centre for textDirection 1 or 2.
            sc = canvas.save();
            applyFrameTransform(canvas, frame, scaleX, scaleY, offsetX, offsetY, ViewUtils.Element.TEXT);
            if (selectedFrame instanceof AbstractShape)
            {
                final XShapeDrawItem item = ((AbstractShape) selectedFrame).getDrawItem();

                // rotate first
                if (item.textDirection == 1)
                {
                    canvas.rotate(90f, transform.center.x, transform.center.y);
                }
                else if (item.textDirection == 2)
                {
                    canvas.rotate(270f, transform.center.x, transform.center.y);
                }
            }

            // cursor handle
            final Drawable cursor = cursorDrawable;
            if (selectedFrame instanceof AbstractShape)
            {
                // text editor
                final TextEditor editor = slideView.getTextEditor();

                if ((editor != null) && editor.selectionActive)
                {
                    final int offsetX2 = getOffsetX();
                    final int offsetY2 = getOffsetY();

                    Rect rect = new Rect();
                    editor.fillCursorRect(rect);

                    rect.left += offsetX2;
                    rect.top += offsetY2;
                    rect.right += offsetX2;
                    rect.bottom += offsetY2;

                    // Drawn 20 px below the caret, the gap getCursorRect() uses for hit-testing.
                    drawPointDrawable(cursor, rect.left, rect.bottom + 20, canvas, 0f);
                }
            }

            // selection markers
            final Drawable marker = markerDrawable;
            if (selectedFrame instanceof AbstractShape)
            {
                // text editor
                final TextEditor editor = slideView.getTextEditor();

                if ((editor != null) && editor.hasSelection())
                {
                    Rect rect;

                    final int offsetX3 = getOffsetX();
                    final int offsetY3 = getOffsetY();
                    rect = editor.getRectForPosition(editor.getStartSelection());

                    rect.left += offsetX3;
                    rect.top += offsetY3;
                    rect.right += offsetX3;
                    rect.bottom += offsetY3;

                    int left = rect.left;
                    int top = rect.top - 15;

                    int markerSc = canvas.save();
                    // A nonzero alignmentCache tilts the marker and its stem by that many degrees
                    // about the text line's vertical middle.
                    if (editor.alignmentCache != 0)
                    {
                        canvas.rotate(editor.alignmentCache, left, (rect.bottom + rect.top) / 2);
                    }

                    // The stem runs from the marker point down to the bottom of the start glyph
                    // rect.
                    canvas.drawLine(left, top, left, rect.bottom, ResizerView.blackPaint);

                    drawPointDrawable(marker, left, top, canvas, 0f);

                    canvas.restoreToCount(markerSc);

                    rect = editor.getRectForPosition(editor.getEndSelection());

                    rect.left += offsetX3;
                    rect.top += offsetY3;
                    rect.right += offsetX3;
                    rect.bottom += offsetY3;

                    left = rect.left;
                    top = rect.bottom + 15;

                    markerSc = canvas.save();
                    if (editor.alignmentCache != 0)
                    {
                        canvas.rotate(editor.alignmentCache, left, (rect.bottom + rect.top) / 2);
                    }

                    // This stem runs from the marker below the end up to the top of its rect.
                    canvas.drawLine(left, top, left, rect.top, ResizerView.blackPaint);

                    drawPointDrawable(marker, left, top, canvas, 0f);
                    canvas.restoreToCount(markerSc);
                }
            }

            // Restores the text transform save. The clip set before the text overlays stays for the
            // rest of this pass.
            canvas.restoreToCount(sc);
        }
    }

    /**
     * The activity sees every event first. The gesture is taken from child views only when it
     * lands on a handle of the selected frame; any other touch passes through.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // keep track of the finger activity.
        activity.handleTouch(ev);
        final Quickpoint qp = activity;
        qp.hideKeyboardIfShown();

        // check if tap inside frame or handle
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        final boolean hit = selectedFrame == null ? false : hitTest(x, y) != Operations.NO_OP;

        // if not pressed inside handle or frame pass further
        return hit ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * With a frame selected, down, move and up are consumed and other actions report unhandled.
     * Without a frame nothing is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);

        Quickpoint qp = activity;
        qp.hideKeyboardIfShown();

        boolean handled = selectedFrame == null ? false : true;

        if (handled)
        {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
            {
                qp.onSlideChanged();

                // The operation is fixed here for the whole gesture; move events never re-run
                // hitTest().
                operation = hitTest(x, y);
                touchStartX = x;
                touchStartY = y;
                switch (operation)
                {
                case MOVE:
                case RESIZE_LEFT_TOP:
                case RESIZE_RIGHT_BOTTOM:
                    // Bounds before the drag, kept for the undo action at ACTION_UP.
                    initialBounds.set(selectedFrame.getBounds());
                    break;
                case ROTATE:
                    startRotation = selectedFrame.getDrawItem().getRotation();
                    // the frame as it shows, also after an undo
                    lastFrameRect.set(selectedFrame.getDrawItem().getTransformedBounds());
                    initialBounds.set(selectedFrame.getBounds());
                    break;
                case NO_OP:
                case MOVE_CURSOR:
                case MOVE_FROM_MARKER:
                case MOVE_TO_MARKER:
                case DELETE:
                default:
                    break;
                } // end op switch
                handled = true;
            }
                break;
            case MotionEvent.ACTION_MOVE:
            {
                // Any drag hides the toolbar; ACTION_UP shows it again unless the frame is being
                // deleted.
                hideToolbar();
                if (operation == Operations.MOVE)
                {
                    // Deltas are per event: touchStart is reset after each commit, so no motion is
                    // applied twice.
                    final float deltaX = x - touchStartX;
                    final float deltaY = y - touchStartY;
                    transform.offset(deltaX, deltaY);

                    // Applied to the frame on every move without an undo entry; ACTION_UP commits
                    // once with undo.
                    commitTransform(false);

                    touchStartX = x;
                    touchStartY = y;
                }
                else if (operation == Operations.ROTATE)
                {
                    // Angle swept by the finger about the frame centre when moved by the delta.
                    // The dot product gives its size and the cross product its direction.
                    // For example, with centre (0, 0), finger (10, 0) and delta (0, 10), cos = 100
                    // / (14.14 * 10) = 0.707, which is 45 degrees. Delta (0, -10) makes the cross
                    // product negative, giving 315.
                    final float deltaX = x - touchStartX;
                    final float deltaY = y - touchStartY;

                    // the finger's last place and the center of the frame
                    final ViewPoint vertex = new ViewPoint(touchStartX, touchStartY);
                    final ViewPoint center1 = transform.center;

                    // translate point
                    final float vx = vertex.x + deltaX;
                    final float vy = vertex.y + deltaY;

                    final float x1 = center1.x;
                    final float y1 = center1.y;
                    final float x2 = vertex.x;
                    final float y2 = vertex.y;

                    final double dx1 = vx - x1;
                    final double dy1 = vy - y1;
                    final double dx2 = x2 - x1;
                    final double dy2 = y2 - y1;

                    final double mag = Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2));
                    // A zero-length vector makes mag 0; the guard avoids dividing by zero.
                    final double cos = (dx1 * dx2 + dy1 * dy2) / (mag == 0 ? 1 : mag);
                    double dAngle = cos;

                    // adjust for rounding errors, Math.acos of a value beyond +-1 is NaN
                    if (Math.abs(cos) > 0.999999999999)
                    {
                        dAngle = cos > 0 ? 1 : -1;
                    }

                    final double rad = Math.acos(dAngle);
                    // crossZ < 0 means the angle goes the other way round
                    final double crossZ = dx2 * dy1 - dy2 * dx1;
                    float angle = (float) Math.toDegrees(crossZ < 0 ? (2 * Math.PI) - rad : rad);

                    // Handles turn by the raw screen angle; only the frame rotation below is
                    // adjusted for flips.
                    transform.rotate(angle);
                    // Starts from the frame's current angle, so each move adds only this event's
                    // increment. Java's % keeps the sign, so the later % 360 lands in [0, 360)
                    // only for a non-negative sum; for example, 350 + 45 gives 35.
                    rotation = selectedFrame.getDrawItem().getRotation();

                    // reverse the angle for each flipped group
                    final List<ShapeGroup> groups = selectedFrame.getShapeGroups();
                    // Each flipped axis of each group reverses the turn direction, and two flips
                    // cancel. For example, 30 with one flip gives 330.
                    for (ShapeGroup g : groups)
                    {
                        final XShapeDrawItem dtg = g.getDrawItem();

                        if (dtg.flipHorizontal)
                        {
                            angle = 360 - angle;
                        }

                        if (dtg.flipVertical)
                        {
                            angle = 360 - angle;
                        }
                    }

                    // add angle
                    rotation += angle;
                    // fit to [0...360]
                    rotation %= 360;

                    commitRotation(false);

                    touchStartX = x;
                    touchStartY = y;
                }
                else if (operation == Operations.MOVE_CURSOR)
                {
                    // get the current text editor
                    final TextEditor editor = slideView.getTextEditor();

                    if (editor != null)
                    {
                        final float sx = getSlideScaleX();
                        final float sy = getSlideScaleY();
                        final int offsetX = getOffsetX();
                        final int offsetY = getOffsetY();

                        final ViewPoint p0 = IoUtils.computeFrameViewPoint(selectedFrame, x, y, sx, sy, offsetX, offsetY, ViewUtils.Element.TEXT, false);
                        // Offsets are removed so px and py are in the coordinates of the editor's
                        // rects, to which draw() adds the offset.
                        final int px = (int) p0.x - offsetX;

                        // adjust y for cursor rect put below the drawn point.
                        final int py = (int) p0.y - offsetY - getCursorRect().height();
                        editor.selectAt(px, py, true);
                        final TextEditor e1 = slideView.getTextEditor();
                        e1.caret = QPUtils.findCursorAt((float) px, (float) py, e1.shape, e1.getHorizontalScale(), e1.getVerticalScale());
                        e1.indentListener.onFormatChanged();
                        // The selection timeout stops during the drag and restarts at ACTION_UP if the view is
                        // interactive.
                        slideView.stopSelectionTimeout();
                        slideView.invalidate();
                    }
                }
                else if (operation == Operations.MOVE_FROM_MARKER)
                {
                    final TextEditor editor = slideView.getTextEditor();

                    if ((editor != null) && editor.hasSelection())
                    {
                        // Marker drags close the toolbar outright rather than fading it.
                        dismissToolbar();

                        final float sx = getSlideScaleX();
                        final float sy = getSlideScaleY();
                        final int offsetX = getOffsetX();
                        final int offsetY = getOffsetY();

                        final ViewPoint p0 = IoUtils.computeFrameViewPoint(selectedFrame, x, y, sx, sy, offsetX, offsetY, ViewUtils.Element.TEXT, false);
                        final int px = (int) p0.x - offsetX;

                        // adjust y for marker rect put above the drawn point.
                        final int py = (int) p0.y - offsetY + getFromMarkerRect().height();
                        // true moves the start edge; false, below, moves the end edge.
                        editor.setSelectionEdge(true, px, py);
                        slideView.toggleSelectionHandle();
                        slideView.invalidate();
                    }
                }
                else if (operation == Operations.MOVE_TO_MARKER)
                {
                    final TextEditor editor = slideView.getTextEditor();

                    if ((editor != null) && editor.hasSelection())
                    {
                        dismissToolbar();

                        final float sx = getSlideScaleX();
                        final float sy = getSlideScaleY();
                        final int offsetX = getOffsetX();
                        final int offsetY = getOffsetY();

                        final ViewPoint p0 = IoUtils.computeFrameViewPoint(selectedFrame, x, y, sx, sy, offsetX, offsetY, ViewUtils.Element.TEXT, false);
                        final int px = (int) p0.x - offsetX;

                        // adjust y for marker rect put below the drawn point.
                        final int py = (int) p0.y - offsetY - getToMarkerRect().height();
                        editor.setSelectionEdge(false, px, py);
                        slideView.toggleSelectionHandle();
                        slideView.invalidate();
                    }
                }
                else if ((operation == Operations.RESIZE_LEFT_TOP) || (operation == Operations.RESIZE_RIGHT_BOTTOM))
                {
                    // Resizing runs only while the frame is resizable; otherwise the move is
                    // ignored and touchStart is not advanced.
                    if (isResizable(selectedFrame))
                    {

                        final float deltaX = x - touchStartX;
                        final float deltaY = y - touchStartY;

                        // special handling for connectors
                        final float rotation = selectedFrame.getEffectiveRotation();
                        final boolean connector = selectedFrame.isConnector();
                        boolean flipH = false, flipV = false;

                        // flipH and flipV end up as the parity of flips over the frame and all
                        // enclosing groups. Frames that are not an AbstractShape count as
                        // unflipped.
                        if (selectedFrame instanceof AbstractShape)
                        {
                            final XShapeDrawItem dt = ((AbstractShape) selectedFrame).getDrawItem();
                            flipH = dt.flipHorizontal;
                            flipV = dt.flipVertical;

                            final List<ShapeGroup> groups = selectedFrame.getShapeGroups();
                            for (ShapeGroup g : groups)
                            {
                                final XShapeDrawItem dtg = g.getDrawItem();

                                if (dtg.flipHorizontal)
                                {
                                    flipH = !flipH;
                                }

                                if (dtg.flipVertical)
                                {
                                    flipV = !flipV;
                                }
                            }
                        }

                        // Left-top drag: the corner moves by the delta and the centre by half of
                        // it, so the centre stays the midpoint of the diagonal. The corners are
                        // then turned and mirrored about the new centre into an axis-aligned
                        // frame, the size is fitted, and the result is mirrored and turned back.
                        if (operation == Operations.RESIZE_LEFT_TOP)
                        {
                            // aspect ratio
                            final ViewRect rect = transform;
                            final ViewRect copy = new ViewRect(rect);
                            float scale = 1.f;

                            if (!connector)
                            {
                                // scale is width over height before the drag, with rotation and
                                // flips removed; for example, 200x100 gives 2.
                                final ViewRect perfect = new ViewRect(rect);
                                perfect.rotate(-rotation);
                                perfect.flip(flipH, flipV);

                                final float w = perfect.bottomRight.x - perfect.topLeft.x;
                                final float h = perfect.bottomRight.y - perfect.topLeft.y;
                                scale = w / h;
                            }

                            rect.topLeft.offset(deltaX, deltaY);
                            rect.center.offset(deltaX / 2, deltaY / 2);
                            rect.topLeft.rotateAround(-rotation, rect.center);
                            rect.topLeft.mirror(flipH, flipV, rect.center);
                            rect.bottomRight.rotateAround(-rotation, rect.center);
                            rect.bottomRight.mirror(flipH, flipV, rect.center);

                            // Connectors keep free proportions and a 20x20 minimum.
                            final float defaultMinSize = 20;
                            float minWidth = defaultMinSize;
                            float minHeight = defaultMinSize;

                            if (!connector)
                            {
                                // adjust top-left corner to comply with aspect ratio
                                float width = rect.bottomRight.x - rect.topLeft.x;
                                float height = rect.bottomRight.y - rect.topLeft.y;

                                // The longer side is derived from the shorter one, so a drag to
                                // 150x120 at scale 2 sets the width to 120 * 2 = 240. The 20 unit
                                // minimum applies to the shorter axis and is scaled for the other,
                                // giving 40 wide by 20 tall at scale 2.
                                if (width < height)
                                {
                                    minHeight = defaultMinSize / scale;
                                    height = width / scale;
                                    minWidth = defaultMinSize;
                                }
                                else
                                {
                                    minWidth = defaultMinSize * scale;
                                    width = height * scale;
                                    minHeight = defaultMinSize;
                                }

                                // Top-left is rebuilt from bottom-right, so the opposite corner
                                // stays put in local space.
                                rect.topLeft.set(rect.bottomRight.x - width, rect.bottomRight.y - height);
                                rect.center.set(rect.topLeft.x + (rect.bottomRight.x - rect.topLeft.x) / 2, rect.topLeft.y + (rect.bottomRight.y - rect.topLeft.y) / 2);
                            }

                            rect.topRight.set(rect.bottomRight.x, rect.topLeft.y);
                            rect.bottomLeft.set(rect.topLeft.x, rect.bottomRight.y);

                            rect.enforceMinSize(minWidth, minHeight);

                            rect.flip(flipH, flipV);
                            rect.rotate(rotation);

                            // Shifts the result so the bottom-right corner lands on its pre-drag
                            // screen position, anchoring the resize there.
                            rect.offset(copy.bottomRight.x - rect.bottomRight.x, copy.bottomRight.y - rect.bottomRight.y);
                        }

                        // The right-bottom drag mirrors the case above, with the top-left corner
                        // as the anchor.
                        if (operation == Operations.RESIZE_RIGHT_BOTTOM)
                        {
                            // aspect ratio
                            final ViewRect rect = transform;
                            final ViewRect copy = new ViewRect(rect);
                            float scale = 1.f;

                            if (!connector)
                            {
                                final ViewRect perfect = new ViewRect(rect);
                                perfect.rotate(-rotation);
                                perfect.flip(flipH, flipV);

                                final float w = perfect.bottomRight.x - perfect.topLeft.x;
                                final float h = perfect.bottomRight.y - perfect.topLeft.y;
                                scale = w / h;
                            }

                            rect.bottomRight.offset(deltaX, deltaY);
                            rect.center.offset(deltaX / 2, deltaY / 2);
                            rect.topLeft.rotateAround(-rotation, rect.center);
                            rect.topLeft.mirror(flipH, flipV, rect.center);
                            rect.bottomRight.rotateAround(-rotation, rect.center);
                            rect.bottomRight.mirror(flipH, flipV, rect.center);

                            final float defaultMinSize = 20;
                            float minWidth = defaultMinSize;
                            float minHeight = defaultMinSize;

                            if (!connector)
                            {
                                // adjust bottom-right corner to comply with aspect ratio
                                float width = rect.bottomRight.x - rect.topLeft.x;
                                float height = rect.bottomRight.y - rect.topLeft.y;

                                if (width < height)
                                {
                                    minHeight = defaultMinSize / scale;
                                    height = width / scale;
                                    minWidth = defaultMinSize;
                                }
                                else
                                {
                                    minWidth = defaultMinSize * scale;
                                    width = height * scale;
                                    minHeight = defaultMinSize;
                                }

                                rect.bottomRight.set(rect.topLeft.x + width, rect.topLeft.y + height);
                                rect.center.set(rect.topLeft.x + (rect.bottomRight.x - rect.topLeft.x) / 2, rect.topLeft.y + (rect.bottomRight.y - rect.topLeft.y) / 2);
                            }

                            rect.topRight.set(rect.bottomRight.x, rect.topLeft.y);
                            rect.bottomLeft.set(rect.topLeft.x, rect.bottomRight.y);

                            rect.enforceMinSize(minWidth, minHeight);

                            rect.flip(flipH, flipV);
                            rect.rotate(rotation);

                            rect.offset(copy.topLeft.x - rect.topLeft.x, copy.topLeft.y - rect.topLeft.y);
                        }

                        // Applies the resized rect to the frame without an undo entry; ACTION_UP
                        // records it.
                        commitTransform(false);

                        touchStartX = x;
                        touchStartY = y;
                    }
                }
                invalidate();
            }
                break;
            case MotionEvent.ACTION_UP:
            {
                // Delete fires only if the finger goes down and comes up on the delete handle;
                // sliding off cancels it.
                final boolean fDeleteFrame = operation == Operations.DELETE && hitTest(x, y) == Operations.DELETE;

                if (!fDeleteFrame)
                {
                    showToolbar();
                }

                if (fDeleteFrame)
                {
                    // deleteFrame() clears the selection before text editing is left.
                    deleteFrame();
                    qp.exitTextEditing();
                }
                else if (operation == Operations.MOVE_CURSOR)
                {

                    if (slideView.isInteractive())
                    {
                        slideView.startSelectionTimeout();
                        slideView.invalidate();
                    }
                }
                else if (operation == Operations.MOVE_FROM_MARKER)
                {

                    final TextEditor editor = slideView.getTextEditor();

                    if (editor != null)
                    {
                        editor.normalizeSelection();
                        slideView.invalidate();
                    }
                }
                else if (operation == Operations.MOVE_TO_MARKER)
                {

                    final TextEditor editor = slideView.getTextEditor();

                    if (editor != null)
                    {
                        editor.normalizeSelection();
                        slideView.invalidate();
                    }
                }
                else if ((operation == Operations.MOVE) || (operation == Operations.RESIZE_LEFT_TOP) || (operation == Operations.RESIZE_RIGHT_BOTTOM))
                {
                    // One undoable commit per gesture; move events only applied changes directly.
                    commitTransform(true);
                }
                else if (operation == Operations.ROTATE)
                {
                    commitRotation(true);
                }

                operation = Operations.NO_OP;

            }
                break;
            case MotionEvent.ACTION_CANCEL:
            {
                if ((operation == Operations.MOVE) || (operation == Operations.RESIZE_LEFT_TOP) || (operation == Operations.RESIZE_RIGHT_BOTTOM))
                {
                    commitTransform(true);
                }
                else if (operation == Operations.ROTATE)
                {
                    commitRotation(true);
                }

                operation = Operations.NO_OP;
            }
                break;
            default:
            {
                // Multi-pointer actions end up here and report unhandled.
                handled = false;
            }
            }
        }

        return handled;
    }

    // ==== View events =========

    @Override
    protected void onFinishInflate()
    {
        // wire up toolbar - first load it from layouts
        toolbar = (ButtonsFloatingToolbar) findViewById(ResourceIds.getViewId("floating_toolbar"));
        // The layout must hold a ButtonsFloatingToolbar with id floating_toolbar. It is set up
        // here before any other toolbar call.
        toolbar.setup();
        toolbar.setCursorRectProvider(this);
        // The buttons keep clear of the handles at the frame's edges, whose touches this view takes.
        toolbar.setTopOffset(Math.max(resizePointRadius, handleOffset + deletePointRadius));
        toolbar.setBottomOffset(Math.max(Math.max(resizePointRadius, handleOffset + movePointRadius), rotatePointRadius));
    }

    /**
     * Toolbar placement uses the handle transform's rectangle in this view's coordinates.
     */
    @Override
    public final Rect getRect()
    {
        return this.transform.toRect();
    }

    /** Refreshes the enabled state of the toolbar buttons. */
    public final void refreshToolbarState()
    {
        updateToolbarState();
    }
}
