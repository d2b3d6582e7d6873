package unnamed;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline geometry of a shape: a set of paths built for the shape's bounds from its adjust
 * values. Each path may be filled (optionally shaded lighter or darker) and/or stroked. For an
 * open outline the first and last point give the line ends where head and tail decorations go.
 * Subclasses (preset, custom and binary geometries) build the paths in {@link #buildPaths}.
 */
public abstract class ShapeGeometry {

    /** Path type of a path that is not filled. */
    public static final int NO_FILL = -1;
    /** Path type of a normally filled path. */
    public static final int FILL = 0;

    protected final Rect bounds = new Rect();
    protected final int[] adjustValues;

    private final List<Path> paths = new ArrayList<Path>();
    private final List<Integer> pathTypes = new ArrayList<Integer>();
    private final List<Boolean> stroked = new ArrayList<Boolean>();
    private final List<Float> colorScales = new ArrayList<Float>();
    private Point headPoint;
    private Point tailPoint;
    private int headAngle;
    private int tailAngle;

    // state of the path being built
    private Path current;
    private float startX, startY, secondX, secondY, lastX, lastY, beforeLastX, beforeLastY;
    private int pointCount;
    private boolean closed;

    protected ShapeGeometry(int[] defaultAdjustValues) {
        adjustValues = defaultAdjustValues.clone();
    }

    /** Sizes the geometry to the rectangle and rebuilds its paths. */
    public void setBounds(Rect rect) {
        bounds.set(rect);
        rebuild();
    }

    public final Rect getBounds() {
        return bounds;
    }

    public final int getWidth() {
        return bounds.width();
    }

    public final int getHeight() {
        return bounds.height();
    }

    /** The number of adjust values the geometry takes. */
    public int getAdjustCount() {
        return adjustValues.length;
    }

    public final int getAdjustment(int index) {
        return adjustValues[index];
    }

    /** Sets an adjust value and rebuilds the paths; indices beyond the geometry's count are ignored. */
    public void setAdjustment(int index, int value) {
        if (index < adjustValues.length) {
            adjustValues[index] = value;
            rebuild();
        }
    }

    public final int getPathCount() {
        return paths.size();
    }

    public final Path getPath(int index) {
        return paths.get(index);
    }

    /** {@link #NO_FILL} for a path that is only stroked, else {@link #FILL}. */
    public final int getPathType(int index) {
        return pathTypes.get(index);
    }

    public final boolean isStroked(int index) {
        return stroked.get(index);
    }

    /** Factor the fill colour of the path is multiplied by (1 = unchanged, below 1 darker). */
    public final float getColorScale(int index) {
        return colorScales.get(index);
    }

    /** A drawable that draws the path at its place on the canvas. */
    public final ShapeDrawable getDrawable(int index) {
        int right = Math.max(1, bounds.right);
        int bottom = Math.max(1, bounds.bottom);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(paths.get(index), right, bottom));
        drawable.setBounds(0, 0, right, bottom);
        return drawable;
    }

    /** The union of the bounds of all paths. */
    public final void computeBounds(RectF out) {
        out.setEmpty();
        RectF pathBounds = new RectF();
        for (Path path : paths) {
            path.computeBounds(pathBounds, true);
            out.union(pathBounds);
        }
    }

    /** Start point of the first open outline, or null when every outline is closed. */
    public final Point getHeadPoint() {
        return headPoint;
    }

    /** Direction in degrees from the head point into the outline (where a decoration's body lies). */
    public final int getHeadAngle() {
        return headAngle;
    }

    /** End point of the first open outline, or null when every outline is closed. */
    public final Point getTailPoint() {
        return tailPoint;
    }

    /** Direction in degrees from the tail point back into the outline. */
    public final int getTailAngle() {
        return tailAngle;
    }

    private void rebuild() {
        paths.clear();
        pathTypes.clear();
        stroked.clear();
        colorScales.clear();
        headPoint = null;
        tailPoint = null;
        buildPaths(bounds.left, bounds.top, bounds.width(), bounds.height());
    }

    /** Builds the paths for the box (left, top, width, height) with begin/lineTo/.../end. */
    protected abstract void buildPaths(float left, float top, float width, float height);

    /** Starts a new path. */
    protected final void begin() {
        current = new Path();
        pointCount = 0;
        closed = false;
    }

    protected final void moveTo(float x, float y) {
        current.moveTo(x, y);
        if (pointCount == 0) {
            startX = x;
            startY = y;
        }
        point(x, y);
    }

    protected final void lineTo(float x, float y) {
        current.lineTo(x, y);
        point(x, y);
    }

    protected final void quadTo(float x1, float y1, float x2, float y2) {
        current.quadTo(x1, y1, x2, y2);
        point(x1, y1);
        point(x2, y2);
    }

    protected final void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        current.cubicTo(x1, y1, x2, y2, x3, y3);
        point(x1, y1);
        point(x2, y2);
        point(x3, y3);
    }

    /**
     * Adds an arc of the ellipse with radii wr, hr continuing from the current point, from
     * startAngle sweeping sweepAngle degrees (clockwise on screen).
     */
    protected final void arcTo(float wr, float hr, float startAngle, float sweepAngle) {
        double st = Math.toRadians(startAngle);
        float cx = lastX - (float) (wr * Math.cos(st));
        float cy = lastY - (float) (hr * Math.sin(st));
        current.arcTo(new RectF(cx - wr, cy - hr, cx + wr, cy + hr), startAngle, sweepAngle);
        double en = Math.toRadians(startAngle + sweepAngle);
        point(cx + (float) (wr * Math.cos(en)), cy + (float) (hr * Math.sin(en)));
    }

    /** Adds a whole ellipse inside the rectangle as its own closed figure. */
    protected final void oval(float l, float t, float r, float b) {
        current.addOval(new RectF(l, t, r, b), Path.Direction.CW);
        closed = true;
    }

    protected final void close() {
        current.close();
        closed = true;
        lastX = startX;
        lastY = startY;
    }

    /** Ends the current path as a filled and stroked path. */
    protected final void end() {
        end(true, true, 1f);
    }

    /** Ends the current path. */
    protected final void end(boolean filled, boolean stroke, float colorScale) {
        paths.add(current);
        pathTypes.add(filled ? FILL : NO_FILL);
        stroked.add(stroke);
        colorScales.add(colorScale);
        if (!closed && stroke && headPoint == null && pointCount > 1) {
            headPoint = new Point(Math.round(startX), Math.round(startY));
            headAngle = angle(startX, startY, secondX, secondY);
            tailPoint = new Point(Math.round(lastX), Math.round(lastY));
            tailAngle = angle(lastX, lastY, beforeLastX, beforeLastY);
        }
        current = null;
    }

    private void point(float x, float y) {
        if (pointCount == 1) {
            secondX = x;
            secondY = y;
        }
        beforeLastX = lastX;
        beforeLastY = lastY;
        lastX = x;
        lastY = y;
        pointCount++;
    }

    private static int angle(float fromX, float fromY, float toX, float toY) {
        return (int) Math.round(Math.toDegrees(Math.atan2(toY - fromY, toX - fromX)));
    }
}
