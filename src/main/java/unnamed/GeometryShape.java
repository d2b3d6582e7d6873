/*
 * Reads a free-form shape's geometry from its property table and replays it as path commands.
 * computeGeometry must run first: it fills the adjust values, the geometry rectangle, the vertex
 * arrays and the segment list. traceOutline then scales the vertices into a target box and walks
 * the segments in order, sending moveTo, lineTo, cubicTo and close to an Outline. One cursor over
 * the vertices is shared by all segments, so each segment picks up where the previous one stopped.
 */
package unnamed;

import android.graphics.Rect;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;

/**
 * A free-form .ppt shape whose outline is given by vertices and segment information in its properties.
 */
public class GeometryShape extends SimpleShape {

    // shape property numbers of the geometry
    private static final int GEO_LEFT = 320;
    private static final int GEO_TOP = 321;
    private static final int GEO_RIGHT = 322;
    private static final int GEO_BOTTOM = 323;
    private static final int VERTICES = 325;
    private static final int SEGMENT_INFO = 326;
    private static final int ADJUST_VALUE = 327;
    private static final int ADJUST_COUNT = 10;

    // segment types (upper three bits of a segment)
    private static final int SEG_LINETO = 0;
    private static final int SEG_CURVETO = 1;
    private static final int SEG_MOVETO = 2;
    private static final int SEG_CLOSE = 3;
    private static final int SEG_END = 4;

    /**
     * Own copy, filled by setBounds; getBounds hands out this same object, so changes made through
     * it affect the shape.
     */
    private final Rect bounds = new Rect();
    private final int[] adjustValues = new int[ADJUST_COUNT];
    /**
     * The coordinate space the vertices are given in; these defaults stay until computeGeometry
     * reads the shape's own values.
     */
    private final Rect geoRect = new Rect(0, 0, 21600, 21600);
    /**
     * Empty until computeGeometry finds a vertex array; if the array is absent, any vertices read
     * earlier stay in place.
     */
    private int[] vertexX = new int[0];
    private int[] vertexY = new int[0];
    /**
     * Each entry is an unsigned 16-bit value from the segment array; null when the shape has no
     * segment information.
     */
    private int[] segments;

    /** Receives the outline of the shape, figure by figure. */
    public interface Outline {
        void moveTo(float x, float y);

        void lineTo(float x, float y);

        void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3);

        void close();
    }

    public GeometryShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }

    /** Sets the rectangle the outline is scaled into. */
    public final void setBounds(Rect bounds) {
        this.bounds.set(bounds);
    }

    public final Rect getBounds() {
        return bounds;
    }

    /** The adjust values of the shape (properties 327 to 336; 0 where absent). */
    public final int[] getAdjustValues() {
        return adjustValues;
    }

    /**
     * Reads the adjust values, the geometry space (geoLeft, geoTop, geoRight, geoBottom; 0 to
     * 21600 by default), the vertices and the segment information of the shape.
     */
    public final void computeGeometry() {
        // The cast assumes the child found with this record id is the shape's property table.
        EscherOptRecord opt = (EscherOptRecord) findChildRecord(spContainer, -4085);
        for (int i = 0; i < ADJUST_COUNT; i++) {
            adjustValues[i] = intProperty(opt, ADJUST_VALUE + i, 0);
        }
        geoRect.set(intProperty(opt, GEO_LEFT, 0), intProperty(opt, GEO_TOP, 0),
                intProperty(opt, GEO_RIGHT, 21600), intProperty(opt, GEO_BOTTOM, 21600));
        CharProperty vertices = findOptProperty(opt, VERTICES);
        if (vertices instanceof ArrayProperty) {
            ArrayProperty points = (ArrayProperty) vertices;
            vertexX = new int[points.getNumElements()];
            vertexY = new int[vertexX.length];
            for (int i = 0; i < vertexX.length; i++) {
                byte[] element = points.getElement(i);
                // Each vertex is stored either as two 32-bit ints (8-byte elements) or as two
                // 16-bit values; the short cast sign-extends the latter, so 0xFFFF becomes -1.
                if (element.length >= 8) {
                    vertexX[i] = DocumentRecord2.readInt(element, 0);
                    vertexY[i] = DocumentRecord2.readInt(element, 4);
                } else {
                    vertexX[i] = (short) DocumentRecord2.readUShort(element, 0);
                    vertexY[i] = (short) DocumentRecord2.readUShort(element, 2);
                }
            }
        }
        CharProperty info = findOptProperty(opt, SEGMENT_INFO);
        if (info instanceof ArrayProperty) {
            ArrayProperty array = (ArrayProperty) info;
            segments = new int[array.getNumElements()];
            for (int i = 0; i < segments.length; i++) {
                segments[i] = DocumentRecord2.readUShort(array.getElement(i), 0);
            }
        } else {
            segments = null;
        }
    }

    /**
     * Traces the outline read by computeGeometry, scaled from the geometry space into the box
     * (left, top, width, height). Without segment information the vertices form one closed
     * polyline.
     */
    public final void traceOutline(Outline out, float left, float top, float width, float height) {
        int geoWidth = geoRect.width();
        int geoHeight = geoRect.height();
        // A zero-size geometry space would give infinite coordinates, so the scale falls back to
        // 1. Example: a geometry space of 0 to 21600 mapped onto a width of 216 gives a scale of
        // 0.01, so vertex x 10800 lands at left + 108.
        float scaleX = geoWidth != 0 ? width / geoWidth : 1f;
        float scaleY = geoHeight != 0 ? height / geoHeight : 1f;
        float[] xs = new float[vertexX.length];
        float[] ys = new float[vertexY.length];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = left + (vertexX[i] - geoRect.left) * scaleX;
            ys[i] = top + (vertexY[i] - geoRect.top) * scaleY;
        }
        if (segments == null) {
            for (int i = 0; i < xs.length; i++) {
                if (i == 0) {
                    out.moveTo(xs[i], ys[i]);
                } else {
                    out.lineTo(xs[i], ys[i]);
                }
            }
            // Close is sent only after a moveTo, so an empty vertex list produces no calls at all.
            if (xs.length > 0) {
                out.close();
            }
            return;
        }
        int p = 0;
        for (int segment : segments) {
            // The top three bits give the type and the low 13 bits the repeat count, with 0
            // treated as 1. Example: 0x2003 is type 1 (curve) with count 3, which consumes nine
            // vertices; 0x6001 is a close; 0x8000 ends the outline.
            int type = segment >> 13;
            int count = Math.max(1, segment & 0x1FFF);
            switch (type) {
                case SEG_MOVETO:
                    // A move with no vertices left is dropped silently rather than failing.
                    if (p < xs.length) {
                        out.moveTo(xs[p], ys[p]);
                        p++;
                    }
                    break;
                case SEG_LINETO:
                    for (int i = 0; i < count && p < xs.length; i++, p++) {
                        out.lineTo(xs[p], ys[p]);
                    }
                    break;
                case SEG_CURVETO:
                    // Each curve takes three vertices (two control points and the end point); a
                    // curve that the remaining vertices cannot complete is skipped.
                    for (int i = 0; i < count && p + 2 < xs.length; i++, p += 3) {
                        out.cubicTo(xs[p], ys[p], xs[p + 1], ys[p + 1], xs[p + 2], ys[p + 2]);
                    }
                    break;
                case SEG_CLOSE:
                    out.close();
                    break;
                case SEG_END:
                    // End stops tracing even if more segments follow; without an end segment,
                    // tracing runs to the end of the list.
                    return;
                default:
                    // escape segments carry no vertices of the outline
                    break;
            }
        }
    }

    private static int intProperty(EscherOptRecord opt, int propertyId, int defaultValue) {
        // Only a simple property carries a usable integer; an absent property, or a property of
        // any other kind, gives the default.
        CharProperty property = findOptProperty(opt, propertyId);
        return property instanceof SimpleProperty ? ((SimpleProperty) property).getValue() : defaultValue;
    }
}
