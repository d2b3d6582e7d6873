package unnamed;

/**
 * The geometry of a binary (.ppt) line or connector, made by {@link IoUtils#createBinaryConnectorGeometry}:
 * an open, stroked outline from the box's top-left to its bottom-right corner whose first and last
 * points give the head and tail ends. Adjust values are in the binary shapes' 21600 space.
 */
public abstract class BinaryConnectorGeometry extends ShapeGeometry {

    protected BinaryConnectorGeometry(int... defaultAdjustValues) {
        super(defaultAdjustValues);
    }

    /** The adjust value as a part (21600 = 1) of the box side. */
    protected final float fraction(int index) {
        return getAdjustment(index) / 21600f;
    }

    /** An open, unfilled polyline through the (x, y) pairs. */
    protected final void polyline(float... pts) {
        begin();
        moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            lineTo(pts[i], pts[i + 1]);
        }
        end(false, true, 1f);
    }

    /** An open, unfilled path of cubic curves from (x0, y0), each curve given by three (x, y) pairs. */
    protected final void curves(float x0, float y0, float... pts) {
        begin();
        moveTo(x0, y0);
        for (int i = 0; i < pts.length; i += 6) {
            cubicTo(pts[i], pts[i + 1], pts[i + 2], pts[i + 3], pts[i + 4], pts[i + 5]);
        }
        end(false, true, 1f);
    }
}
