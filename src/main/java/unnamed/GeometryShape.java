package unnamed;

import android.graphics.Path;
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

    private final Rect bounds = new Rect();
    private final int[] adjustValues = new int[ADJUST_COUNT];
    private Path path;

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

    /** The outline built by computeGeometry, in the coordinates of the bounds. */
    public final Path getPath() {
        return path;
    }

    /**
     * Reads the adjust values and builds the outline from the vertices and segment information,
     * scaled from the shape's geometry space (geoLeft, geoTop, geoRight, geoBottom; 0 to 21600 by
     * default) into the bounds.
     */
    public final void computeGeometry() {
        EscherOptRecord opt = (EscherOptRecord) findChildRecord(spContainer, -4085);
        for (int i = 0; i < ADJUST_COUNT; i++) {
            adjustValues[i] = intProperty(opt, ADJUST_VALUE + i, 0);
        }
        path = new Path();
        CharProperty vertices = findOptProperty(opt, VERTICES);
        if (!(vertices instanceof ArrayProperty)) {
            return;
        }
        ArrayProperty points = (ArrayProperty) vertices;
        int geoLeft = intProperty(opt, GEO_LEFT, 0);
        int geoTop = intProperty(opt, GEO_TOP, 0);
        int geoRight = intProperty(opt, GEO_RIGHT, 21600);
        int geoBottom = intProperty(opt, GEO_BOTTOM, 21600);
        float scaleX = geoRight != geoLeft ? (float) bounds.width() / (geoRight - geoLeft) : 1f;
        float scaleY = geoBottom != geoTop ? (float) bounds.height() / (geoBottom - geoTop) : 1f;
        float[] xs = new float[points.getNumElements()];
        float[] ys = new float[xs.length];
        for (int i = 0; i < xs.length; i++) {
            byte[] element = points.getElement(i);
            int x;
            int y;
            if (element.length >= 8) {
                x = DocumentRecord2.readInt(element, 0);
                y = DocumentRecord2.readInt(element, 4);
            } else {
                x = (short) DocumentRecord2.readUShort(element, 0);
                y = (short) DocumentRecord2.readUShort(element, 2);
            }
            xs[i] = bounds.left + (x - geoLeft) * scaleX;
            ys[i] = bounds.top + (y - geoTop) * scaleY;
        }
        CharProperty segments = findOptProperty(opt, SEGMENT_INFO);
        if (!(segments instanceof ArrayProperty)) {
            // without segment information the vertices form one closed polyline
            for (int i = 0; i < xs.length; i++) {
                if (i == 0) {
                    path.moveTo(xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            path.close();
            return;
        }
        ArrayProperty info = (ArrayProperty) segments;
        int p = 0;
        for (int s = 0; s < info.getNumElements(); s++) {
            int segment = DocumentRecord2.readUShort(info.getElement(s), 0);
            int type = segment >> 13;
            int count = Math.max(1, segment & 0x1FFF);
            switch (type) {
                case SEG_MOVETO:
                    if (p < xs.length) {
                        path.moveTo(xs[p], ys[p]);
                        p++;
                    }
                    break;
                case SEG_LINETO:
                    for (int i = 0; i < count && p < xs.length; i++, p++) {
                        path.lineTo(xs[p], ys[p]);
                    }
                    break;
                case SEG_CURVETO:
                    for (int i = 0; i < count && p + 2 < xs.length; i++, p += 3) {
                        path.cubicTo(xs[p], ys[p], xs[p + 1], ys[p + 1], xs[p + 2], ys[p + 2]);
                    }
                    break;
                case SEG_CLOSE:
                    path.close();
                    break;
                case SEG_END:
                    return;
                default:
                    // escape segments carry no vertices of the outline
                    break;
            }
        }
    }

    private static int intProperty(EscherOptRecord opt, int propertyId, int defaultValue) {
        CharProperty property = findOptProperty(opt, propertyId);
        return property instanceof SimpleProperty ? ((SimpleProperty) property).getValue() : defaultValue;
    }
}
