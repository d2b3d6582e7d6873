package unnamed;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.app.Fragment;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;

/**
 * Static helpers for building Android paths from arc and curve values, escaping XML, converting
 * drawing shapes into records, and mapping style names to codes. The methods keep no state between
 * calls.
 */
@Deprecated
public final class IoUtils implements HttpInitializer {
    public int code;
    public IoUtils next;
    public Fragment fragment;
    public ArrayList<Fragment> fragments;
    public int startValue;
    IoUtils previous;
    public int endValue;
    public int reverseStartValue;
    public int reverseEndValue;

    /**
     * Reads eight values per arc: the bounding rect (left, top, right, bottom), then the start
     * point and the end point. The size must be a multiple of 8, or elementAt throws past the end.
     * The sweep always lands in (-360, 0], so each arc runs toward decreasing angles.
     */
    public static void addArcsFromIntList(Path path, PointF currentPoint, Vector<Integer> values) {
        int length = values.size();
        PointF ptStart;
        float startAngle;
        float endAngle;
        for (int i = 0; i < length; i += 8) {
            float left = values.elementAt(i);
            float top = values.elementAt(i + 1);
            float right = values.elementAt(i + 2);
            float bottom = values.elementAt(i + 3);
            float ptStartX = values.elementAt(i + 4);
            float ptStartY = values.elementAt(i + 5);
            float ptEndX = values.elementAt(i + 6);
            float ptEndY = values.elementAt(i + 7);
            RectF rect = new RectF(left, top, right, bottom);
            ptStart = new PointF(ptStartX, ptStartY);
            PointF ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // Each offset is divided by its semi-axis before atan2, so the result is the ellipse's
            // parametric angle rather than the geometric angle of the point. For a 200x100 rect
            // centred at 0,0, the point (100, 50) gives atan2(1, 1) = 45. A zero-width or
            // zero-height rect makes a divisor zero. Float division does not throw, so the angle
            // then comes from infinite or NaN operands.
            startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            // Both angles are now in [0, 360). A positive difference is shifted down by 360. Start
            // 10 and end 100 give 90, which becomes -270. Start 100 and end 10 keep -90. Equal
            // angles give a zero sweep.
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep > 0 ? angleSweep - 360 : angleSweep);
            // With forceMoveTo false, Android joins the arc to the path's last point with a
            // straight line.
            path.arcTo(rect, startAngle, angleSweep, false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * The loop body runs exactly once and reads only values[0] through values[5]. The curve is
     * relative to the path's last point, so currentPoint advances by the end-point offset in
     * values[4] and values[5].
     */
    public static void addRelativeCubics(Path path, PointF currentPoint, float[] values) {
        for (int i = 0; i < 6; i += 6) {
            path.rCubicTo(values[0], values[1], values[2], values[3], values[4], values[5]);
            currentPoint.x += values[4];
            currentPoint.y += values[5];
        }
    }

    /**
     * Same as addArcsFromIntList, but reads from an array. It reads only the first length entries,
     * which must be a multiple of 8 and no more than values.length.
     */
    public static void addArcsFromFloats(Path path, PointF currentPoint, float[] values, int length) {
        PointF ptStart;
        PointF ptEnd;
        float startAngle;
        float endAngle;
        for (int i = 0; i < length; i += 8) {
            float left = values[i];
            float top = values[i + 1];
            float right = values[i + 2];
            float bottom = values[i + 3];
            float ptStartX = values[i + 4];
            float ptStartY = values[i + 5];
            float ptEndX = values[i + 6];
            float ptEndY = values[i + 7];
            RectF rect = new RectF(left, top, right, bottom);
            ptStart = new PointF(ptStartX, ptStartY);
            ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep > 0 ? angleSweep - 360 : angleSweep);
            path.arcTo(rect, startAngle, angleSweep, false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * Copies the shape's options into the delegate.
     *
     * @param delegate
     * @param shape
     */
    private static void applyShapeGeometry(PropertyLookup delegate, AbstractShape shape) {
        copyShapeOptions(delegate, shape.a_43());
    }


    /** @return True if colorIndex is within 101..110. */
    public static boolean isPresetColorIndex(int colorIndex) {
        return colorIndex >= 101 && colorIndex <= 110;
    }

    /** Returns the negation of the limit check for the given pair. */
    private static boolean isOutsideRange(int length, int range) {
        return !isBeforeLimit(length, range);
    }

    /** Returns true if the intent was generated from "Save As". */
    public static boolean isSaveAsIntent(Intent intent) {
          return (intent.getAction() != null && intent.getAction().equals("com.lormelio.action.SAVE_FILE_AS"))
                || intent.hasExtra("tablet_save_as_mode");
    }

    /** @return Whether a placeholder is footer specific. */
    public static boolean isFooterPlaceholder(String phType) {
        return "ftr".equals(phType) || "dt".equals(phType) || "sldNum".equals(phType);
    }

    /**
     * Returns NaN for null or fewer than two elements.
     */
    public static double standardDeviation2(double arr[]) {
        if (arr == null || arr.length <= 1)
            return Double.NaN;
        return Math.sqrt(variance(arr) / arr.length);
    }

    public static float quantizeToTwentieths(float value) {
        return (value / 20) * 20;
    }

    /** Returns 15, or 14 when the value lies outside -98..99. */
    public static int toWrapFlag(int wrap) {
        int flags = 0xf;
        if (wrap > 99 || wrap < -98)
            flags &= ~1;
        return flags;
    }

    /** Gets the color of a plain text box from application preferences. */
    public static int getTextBoxFillColor(Context context) {
        return getPreferences(context).getInt("cer_text_box_fill_color", -1);
    }

    /** Parses a text size name into a text size. */
    public static int parseTextSize(String textSize) {
        int size = 16;
        if (textSize != null) {
            if (textSize.equals("sm")) {
                size = 12;
            } else if (textSize.equals("lg")) {
                size = 24;
            }
        }
        return size;
    }
  
    /** @return Index of the first {@link DimensionsRecord}. */
    private static int indexOfDimensionsRecord(List escherChildRecords) {
        final int length = escherChildRecords.size();
        for (int i = 0; i < length; i++) {
            if (!(escherChildRecords.get(i) instanceof DimensionsRecord))
                continue;
            return i;
        }
        throw new RuntimeException("DimensionsRecord not found");
    }

    /** Converts a text size constant to text size name. */
    public static String textSizeName(int textSize) {
        switch (textSize) {
        case 0:
            return "sm";
        case 2:
            return "lg";
        default:
            return "med";
        }
    }

    /** Applies XML attribute escaping to a string. */
    public static String escapeXmlAttribute(String str) {
        if (needsXmlEscape(str)) {
            StringBuilder sb = new StringBuilder(str.length());
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                switch (ch) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(ch);
                    break;
                }
            }

            str = sb.toString();
        }

        return str;
    }

    /**
     * Like addArcsFromIntList, except that the first arc begins a new contour. Later arcs are
     * joined to the previous point.
     */
    public static void addArcsSweepFlagFromInts(Path path, PointF currentPoint, Vector<Integer> values) {
        int length = values.size();

        for (int i = 0; i < length; i += 8) {
            float left = values.elementAt(i);
            float top = values.elementAt(i + 1);
            float right = values.elementAt(i + 2);
            float bottom = values.elementAt(i + 3);
            float ptStartX = values.elementAt(i + 4);
            float ptStartY = values.elementAt(i + 5);
            float ptEndX = values.elementAt(i + 6);
            float ptEndY = values.elementAt(i + 7);
            RectF rect = new RectF(left, top, right, bottom);
            PointF ptStart = new PointF(ptStartX, ptStartY);
            PointF ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // need to use the ellipse equations to figure out what angle the lines cross
            // the ellipse bounds. Start with decomposing ellipse equation to x and y,
            // with t representing the angle.
            // y = b sin(t) + k
            // x = a cos(t) + h
            // k and h are the center of the ellipse
            // a and b is the half height and width of the ellipse
            // then we use the ellipse equations to figure out what t is, ie:
            // t = atan((y-k)/b / (x-h)/a)
            float startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            float endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep > 0 ? angleSweep - 360 : angleSweep);
            // forceMoveTo is true only for i == 0. The first arc therefore starts at its own start
            // angle, with no line drawn from the earlier current point.
            path.arcTo(rect, startAngle, angleSweep, i == 0 ? true
                    : false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * Always draws exactly two arcs, so core needs at least 12 values. Each group of six is centre
     * x, centre y, radius x, radius y, start angle and sweep.
     */
    public static void addRelativeArcs(Path path, PointF currentPoint, float[] core) {
        // radius of an ellipse is the distance from point to the center
        // angles are counter clockwise
        for (int i = 0; i < 12; i += 6) {
            float centerX = core[i];
            float centerY = core[i + 1];
            float radiusX = core[i + 2];
            float radiusY = core[i + 3];
            float angleStart = core[i + 4];
            float angleSweep = core[i + 5];

            // Both angles are negated, because the input treats angles as counter-clockwise and
            // Android's arcTo measures them the other way. The first arc starts a new contour.
            path.arcTo(
                    new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY),
                    -angleStart, -angleSweep, i == 0 ? true : false);
            // currentPoint takes the first two values of each group.
            currentPoint.x = core[i];
            currentPoint.y = core[i + 1];
        }
    }

    /**
     * Array form of addArcsSweepFlagFromInts. length must be a multiple of 8 and within the array.
     */
    public static void addArcsSweepFlag(Path path, PointF currentPoint, float[] values, int length) {
        PointF ptStart;
        PointF ptEnd;
        float startAngle;
        float endAngle;
        for (int i = 0; i < length; i += 8) {
            float left = values[i];
            float top = values[i + 1];
            float right = values[i + 2];
            float bottom = values[i + 3];
            float ptStartX = values[i + 4];
            float ptStartY = values[i + 5];
            float ptEndX = values[i + 6];
            float ptEndY = values[i + 7];
            RectF rect = new RectF(left, top, right, bottom);
            ptStart = new PointF(ptStartX, ptStartY);
            ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // need to use the ellipse equations to figure out what angle the lines cross
            // the ellipse bounds. Start with decomposing ellipse equation to x and y,
            // with t representing the angle.
            // y = b sin(t) + k
            // x = a cos(t) + h
            // k and h are the center of the ellipse
            // a and b is the half height and width of the ellipse
            // then we use the ellipse equations to figure out what t is, ie:
            // t = atan((y-k)/b / (x-h)/a)
            startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep > 0 ? angleSweep - 360 : angleSweep);
            path.arcTo(rect, startAngle, angleSweep, i == 0 ? true
                    : false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * Applies the shape's bounds, flips and rotation to the delegate.
     *
     * @param delegate
     * @param shape
     */
    private static void applyShapeRotation(PropertyLookup delegate, AbstractShape shape) {
        boolean fFlipH = shape.a_46().a_31().a_23();
        boolean fFlipV = shape.a_46().a_31().b_3();
        // Integer division truncates, so 5430000 gives 90.
        int rotation = shape.a_46().a_31().a_22() / 60000;
        Rect bounds = shape.a_23();
        // For groups, the delegate must be an EscherGroupProperties, or the cast below throws. The
        // bounds are converted with toPixelRect only for the patriarch.
        if (shape instanceof AbstractShapeGroup) {
            Rect clientAnchor = shape.b();
            if (((AbstractShapeGroup) shape).patriarch)
                bounds.set(toPixelRect(bounds));

            rotateRect(bounds, rotation);
            rotateRect(clientAnchor, rotation);

            EscherGroupProperties escherGroupProperties = (EscherGroupProperties) delegate;

            escherGroupProperties.setBounds(bounds);
            escherGroupProperties.setChildBounds(clientAnchor);
        }
        else {
            rotateRect(bounds, rotation);
            delegate.setBounds(bounds);
        }

        if (fFlipH)
            delegate.flipHorizontal();
        if (fFlipV)
            delegate.flipVertical();

        // a single flip mirrors the rotation
        if (fFlipH != fFlipV && rotation != 0)
            rotation = 360 - rotation;
        delegate.setRotation(rotation);
    }

    /**
     * Strictly greater, so 20 itself returns false.
     */
    public static boolean isAboveThreshold(int fileSize) {
        return fileSize > 20;
    }

    /**
     * Returns false for null or empty strings.
     */
    private static boolean needsXmlEscape(String str) {
        boolean needsEscaping = false;
        if (str != null && str.length() > 0) {
            for (int i = 0; i < str.length(); i++) {
                switch (str.charAt(i)) {
                case '&':
                case '<':
                case '>':
                case '\"':
                    needsEscaping = true;
                    break;
                default:
                    break;
                }
            }
        }

        return needsEscaping;
    }

    /** Calculates the sample variance of an array. */
    public static double sampleVariance(double arr[]) {
        if (arr == null || arr.length <= 1)
            return Double.NaN;
        return variance(arr) / (arr.length - 1);
    }

    /** Converts a value in 1/100000 units into a rounded 16.16 fixed point value. */
    private static int toFixedPoint(int v) {
        return Math.round((float) v * (1 << 16) / 100000);
    }

    /** Deletes entries from the recent documents provider. */
    public static int clearRecentDocs(Context context) {
        // The count of 15 is passed to the provider as a query parameter. The result is the number
        // of rows that ContentResolver.delete reports.
        Uri uri = Uri.parse(RecentDocsProvider.CONTENT_URI + "?count=15");
        return context.getContentResolver().delete(uri, null, null);
    }

    /** Parses a dash style. */
    public static int parseDashStyle(String dashStyle) {
        int style = 0;

        if (dashStyle != null) {
            if (dashStyle.equals("sysDash")) {
                style = 1;
            } else if (dashStyle.equals("sysDot")) {
                style = 2;
            } else if (dashStyle.equals("sysDashDot")) {
                style = 3;
            } else if (dashStyle.equals("dash")) {
                style = 5;
            } else if (dashStyle.equals("dashDot")) {
                style = 7;
            } else if (dashStyle.equals("lgDash")) {
                style = 8;
            } else if (dashStyle.equals("lgDashDot")) {
                style = 9;
            } else if (dashStyle.equals("lgDashDotDot")) {
                style = 10;
            } else if (dashStyle.equals("dot")) {
                style = 6;
            } else if (dashStyle.equals("sysDashDotDot")) {
                style = 4;
            }
        }

        return style;
    }

    /**
     * The search starts one before the DimensionsRecord, and each step decrements before reading.
     * With the DimensionsRecord at index 5, indices 3, 2, 1 and 0 are checked, and the result is
     * the index just after the first match. It throws if nothing matches, including when the
     * DimensionsRecord sits at index 0 or 1.
     */
    private static int findInsertPointForGuts(List escherChildRecords) {
        int escherInsertPoint = indexOfDimensionsRecord(escherChildRecords);

        --escherInsertPoint;

        while (escherInsertPoint > 0) {
            Object record = escherChildRecords.get(--escherInsertPoint);
            boolean beforeInsertPoint = false;

            if (record instanceof EscherRecordType) {
                switch (((EscherRecordType) record).getTypeCode()) {
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 34:
                case 42:
                case 43:
                case 94:
                case 95:
                case 130:
                case 523:
                case 2057:
                    beforeInsertPoint = true;
                    break;
                }
            }

            if (beforeInsertPoint)
                return escherInsertPoint + 1;
        }

        throw new RuntimeException("Did not find insert point for GUTS");
    }

    /** Gets the name of an arrow head style. */
    public static String arrowHeadName(int headStyle) {
        switch (headStyle) {
        case 1:
            return "triangle";
        case 2:
            return "stealth";
        case 3:
            return "diamond";
        case 4:
            return "oval";
        case 5:
            return "arrow";
        default:
            return null;
        }
    }

    /** Applies XML text string escaping to a string. */
    public static String escapeXmlText(String str) {
        if (needsXmlEscape(str)) {
            StringBuilder sb = new StringBuilder(str.length());
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                switch (ch) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                default:
                    sb.append(ch);
                    break;
                }
            }

            str = sb.toString();
        }

        return str;
    }
    /**
     * Same input layout as addArcsFromIntList, but the sweep is kept in [0, 360), so arcs run
     * toward increasing angles.
     */
    public static void addArcsNoWrapFromInts(Path path, PointF currentPoint, Vector<Integer> values) {
        int length = values.size();

        for (int i = 0; i < length; i += 8) {
            float left = values.elementAt(i);
            float top = values.elementAt(i + 1);
            float right = values.elementAt(i + 2);
            float bottom = values.elementAt(i + 3);
            float ptStartX = values.elementAt(i + 4);
            float ptStartY = values.elementAt(i + 5);
            float ptEndX = values.elementAt(i + 6);
            float ptEndY = values.elementAt(i + 7);
            RectF rect = new RectF(left, top, right, bottom);
            PointF ptStart = new PointF(ptStartX, ptStartY);
            PointF ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // need to use the ellipse equations to figure out what angle the lines cross
            // the ellipse bounds. Start with decomposing ellipse equation to x and y,
            // with t representing the angle.
            // y = b sin(t) + k
            // x = a cos(t) + h
            // k and h are the center of the ellipse
            // a and b is the half height and width of the ellipse
            // then we use the ellipse equations to figure out what t is, ie:
            // t = atan((y-k)/b / (x-h)/a)
            float startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            float endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            // A negative difference is wrapped up by 360. Start 100 and end 10 give -90, which
            // becomes 270. Start 10 and end 100 keep 90.
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep < 0 ? angleSweep + 360 : angleSweep);
            path.arcTo(rect, startAngle, angleSweep, false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * Array form of addArcsNoWrapFromInts. length must be a multiple of 8 and within the array.
     */
    public static void addArcsNoWrapFloats(Path path, PointF currentPoint, float[] values, int length) {
        for (int i = 0; i < length; i += 8) {
            float left = values[i];
            float top = values[i + 1];
            float right = values[i + 2];
            float bottom = values[i + 3];
            float ptStartX = values[i + 4];
            float ptStartY = values[i + 5];
            float ptEndX = values[i + 6];
            float ptEndY = values[i + 7];
            RectF rect = new RectF(left, top, right, bottom);
            PointF ptStart = new PointF(ptStartX, ptStartY);
            PointF ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // need to use the ellipse equations to figure out what angle the lines cross
            // the ellipse bounds. Start with decomposing ellipse equation to x and y,
            // with t representing the angle.
            // y = b sin(t) + k
            // x = a cos(t) + h
            // k and h are the center of the ellipse
            // a and b is the half height and width of the ellipse
            // then we use the ellipse equations to figure out what t is, ie:
            // t = atan((y-k)/b / (x-h)/a)
            float startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            float endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep < 0 ? angleSweep + 360 : angleSweep);
            path.arcTo(rect, startAngle, angleSweep, false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }


    /**
     * This method converts shape's text to the corresponding OfficeDrawing objects and
     * applies the text to the delegate.
     *
     * @param delegate
     * @param shape
     */
    private static void addShapeText(PropertyLookup delegate, AbstractShape shape) {
        // The client text box is registered with the container before the early return. The
        // container therefore gets an entry even for shapes that stop at g_4().
        if (shape.a_51() != null) {
            TextBoxCollection gutsRecord = delegate.getContainer().getTextBoxes();

            ClientTextBoxRecord clientTextBoxRecord = new ClientTextBoxRecord();
            clientTextBoxRecord.setShapeId(shape.a_22());
            gutsRecord.add(clientTextBoxRecord);

            if (shape.g_4())
                return;

            LinkedList<Integer> fields = new LinkedList<Integer>();
            final TextBodyRecords docRecord = buildTextBody(shape, delegate.getContainer(), fields);

            docRecord.headerRecord.setText(shape.a_51().a_22());

            clientTextBoxRecord.addChild(docRecord.headerRecord);

            // The primary text record is preferred, and the fallback record is added only when the
            // primary one is null.
            if (docRecord.primaryTextRecord != null)
                clientTextBoxRecord.addChild(docRecord.primaryTextRecord);
            else if (docRecord.fallbackTextRecord != null)
                clientTextBoxRecord.addChild(docRecord.fallbackTextRecord);

            String rawText = docRecord.getRawText();
            // Both length fields are the raw text length plus one, so "abc" gives 4.
            StyleTextRecord styleTextRecord = new StyleTextRecord(rawText.length() + 1);
            styleTextRecord.setParagraphStyles(docRecord.getParagraphStyles());
            styleTextRecord.setCharacterStyles(docRecord.getCharacterStyles());

            clientTextBoxRecord.addChild(styleTextRecord);

            PowerPointWrapperRecord escherNewPowerPointWrapperRecord = new PowerPointWrapperRecord();
            escherNewPowerPointWrapperRecord.setLength(rawText.length() + 1);
            clientTextBoxRecord.addChild(escherNewPowerPointWrapperRecord);

            if (shape.a_51().a_23() != null)
                clientTextBoxRecord.addChild(shape.a_51().a_23());

            for (Hyperlink hyperlink : collectTextProperties(shape.a_51())) {
                // The hyperlink must be registered first, because the id it gets back is stored on
                // it before the field records are built.
                int id = delegate.getContainer().getHyperlinks().register(hyperlink);
                hyperlink.setId(id);
                FieldContainerRecord fdptRecord = new FieldContainerRecord();
                FieldRecord fldRecord = fdptRecord.getFieldRecord();
                fldRecord.setValue(hyperlink.getValue());
                fldRecord.setValue((byte) hyperlink.getJump());
                fldRecord.setType(hyperlink.getType());
                fldRecord.setFlags(hyperlink.getFlags());
                fldRecord.setSound(hyperlink.getSound());
                fldRecord.setLinkId(hyperlink.getLinkId());
                fldRecord.setLinkId(hyperlink.getExtraId());

                TextRangeRecord escherHCLWrapperRecord = new TextRangeRecord();
                escherHCLWrapperRecord.setStart(hyperlink.getStart());
                escherHCLWrapperRecord.setEnd(hyperlink.getEnd());

                clientTextBoxRecord.addChild(fdptRecord);
                clientTextBoxRecord.addChild(escherHCLWrapperRecord);
           }

           writeClientTextData(delegate, fields);

           // Serialized only after every child is attached, so children added to
           // clientTextBoxRecord after this point are not in the stored bytes.
           delegate.getChildren().getRecords().add(clientTextBoxRecord.serialize());

           // Vertical Anchor
           String vertAnchor = shape.a_51().a_26();
           // Default Text anchor

           int vertAnchorInt = 0;
           if ("t".equals(vertAnchor)) {
               vertAnchorInt = 0;
           }
           else if ("tBaseline".equals(vertAnchor)) {
               vertAnchorInt = 6;
           }
           else if ("tCtr".equals(vertAnchor)) {
               vertAnchorInt = 3;
           }
           else if ("tCtrBaseline".equals(vertAnchor)) {
               vertAnchorInt = 8;
           }
           else if ("b".equals(vertAnchor)) {
               vertAnchorInt = 2;
           }
           else if ("bBaseline".equals(vertAnchor)) {
               vertAnchorInt = 7;
           }
           else if ("bCtr".equals(vertAnchor)) {
               vertAnchorInt = 5;
           }
           else if ("bCtrBaseline".equals(vertAnchor)) {
               vertAnchorInt = 9;
           }
           else if ("mCtr".equals(vertAnchor)) {
               vertAnchorInt = 4;
           }
           else if ("ctr".equals(vertAnchor)) {
               vertAnchorInt = 1;
           }

           delegate.setProperty((short) 135, vertAnchorInt);
        }
    }

    /**
     * Returns NaN for null and for arrays with fewer than two elements.
     */
    public static double mean(double arr[]) {
        if (arr == null || arr.length <= 1)
            return Double.NaN;
        return variance(arr) / (arr.length);
    }

    /**
     * Swaps the low and high bytes of the 24-bit colour and drops the top byte. 0xAA112233 gives
     * 0x332211.
     */
    private static int swapRedBlue(int color) {
        return (color & 0xff) << 16
                | ((color & 0xff00) >> 8) << 8
                | ((color & 0xff0000) >> 16);
    }

    /**
     * text must not be null, because equals is called on it directly. Unknown values give 0.
     */
    public static int parseVerticalText(String text) {
        int mode = 0;
        if (text.equals("vert")||text.equals("eaVert")){
            mode = 1;
        } else if (text.equals("vert270")) {
            mode = 2;
        }
        return mode;
    }

    /** Gets the name of a color. */
    public static String colorName(int color) {

        // Matches exact ARGB values, so the alpha byte must be 0xFF. 0x00FFFFFF, for example,
        // falls through to "auto".
        if (0xFFFFFFFF == color) {
            return "white";
        }
        else if (0xFF000000 == color) {
            return "black";
        }
        else if (0xFF0000FF == color) {
            return "blue";
        }
        else if (0xFF00FFFF == color) {
            return "cyan";
        }
        else if (0xFF000080 == color) {
            return "darkBlue";
        }
        else if (0xFF008080 == color) {
            return "darkCyan";
        }
        else if (0xFF808080 == color) {
            return "darkGray";
        }
        else if (0xFF008000 == color) {
            return "darkGreen";
        }
        else if (0xFF800080 == color) {
            return "darkMagenta";
        }
        else if (0xFF800000 == color) {
            return "darkRed";
        }
        else if (0xFF808000 == color) {
            return "darkYellow";
        }
        else if (0xFF00FF00 == color) {
            return "green";
        }
        else if (0xFFC0C0C0 == color) {
            return "lightGray";
        }
        else if (0xFFFF00FF == color) { 
            return "magenta";
        }
        else if (0xFFFF0000 == color) {
            return "red";
        }
        else if (0xFFFFFFFF == color) {
            return "white"; 
        }
        else if (0xFFFFFF00 == color) {
            return "yellow";
        }
        else {
            return "auto"; // default
        }   
    }

    /** Applies XML attribute value escaping to a string. */
    public static String escapeXmlAttributeValue(String str) {
        if (needsXmlEscape(str)) {
            StringBuilder sb = new StringBuilder(str.length());
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                switch (ch) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(ch);
                    break;
                }
            }

            str = sb.toString();
        }

        return str;
    }

}
