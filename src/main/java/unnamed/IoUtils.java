package unnamed;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import com.lormelio.mx.engine.MxFile;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.hpsf.IllegalPropertySetDataException;
import org.apache.poi.hssf.record.formula.eval.EvaluationException;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.TextBody;

@Deprecated
public final class IoUtils implements FragmentOp {
    public int kind;
    public IoUtils next;
    public Fragment fragment;
    public ArrayList<Fragment> fragments;
    public int first;
    IoUtils previous;
    public int second;
    public int third;
    public int fourth;

    private static byte colorNameToIndex(String colorName) {
        if (colorName == null || colorName.length() < 0) {
            // Null and unknown names give 0. Both six-digit hex and names match without regard to
            // case, with no '#' prefix. The indexes match indexedColor.
            return 0;
        } else if (colorName.equalsIgnoreCase("000000") || colorName.equalsIgnoreCase("black")) {
            return 1;
        } else if (colorName.equalsIgnoreCase("0000FF") || colorName.equalsIgnoreCase("blue")) {
            return 2;
        } else if (colorName.equalsIgnoreCase("00FFFF") || colorName.equalsIgnoreCase("cyan")) {
            return 3;
        } else if (colorName.equalsIgnoreCase("00FF00") || colorName.equalsIgnoreCase("green")) {
            return 4;
        } else if (colorName.equalsIgnoreCase("FF00FF") || colorName.equalsIgnoreCase("magenta")) {
            return 5;
        } else if (colorName.equalsIgnoreCase("FF0000") || colorName.equalsIgnoreCase("red")) {
            return 6;
        } else if (colorName.equalsIgnoreCase("FFFF00") || colorName.equalsIgnoreCase("yellow")) {
            return 7;
        } else if (colorName.equalsIgnoreCase("FFFFFF") || colorName.equalsIgnoreCase("white")) {
            return 8;
        } else if (colorName.equalsIgnoreCase("000080") || colorName.equalsIgnoreCase("darkblue")) {
            return 9;
        } else if (colorName.equalsIgnoreCase("008080") || colorName.equalsIgnoreCase("darkcyan")) {
            return 10;
        } else if (colorName.equalsIgnoreCase("008000") || colorName.equalsIgnoreCase("darkgreen")) {
            return 11;
        } else if (colorName.equalsIgnoreCase("800080") || colorName.equalsIgnoreCase("darkmagenta")) {
            return 12;
        } else if (colorName.equalsIgnoreCase("800000") || colorName.equalsIgnoreCase("darkred")) {
            return 13;
        } else if (colorName.equalsIgnoreCase("808000") || colorName.equalsIgnoreCase("darkyellow")) {
            return 14;
        } else if (colorName.equalsIgnoreCase("808080") || colorName.equalsIgnoreCase("darkgray")) {
            return 15;
        } else if (colorName.equalsIgnoreCase("C0C0C0") || colorName.equalsIgnoreCase("lightgray")) {
            return 16;
        } else {
            return 0;
        }
    }

    public static double annuityValue(double ratePerPeriod, double periods, double payment, double presentValue, boolean type) {
        double result;
        if (ratePerPeriod == 0.0) {
            // Payments at period start and end are the same when the rate is zero. With 10
            // periods, payment -100 and present value 0, the result is 1000.
            result = -1.0 * (periods * payment + presentValue);
        } else {
            double rpp = ratePerPeriod + 1.0;
            // When type is true, payments fall at the start of each period and grow one extra
            // period. With rate 0.1, 2 periods, payment -100, present value 0 and type false, the
            // result is 210.
            result = (type ? rpp : 1.0) * (1.0 - Math.pow(rpp, periods)) * payment / ratePerPeriod - Math.pow(rpp, periods) * presentValue;
        }
        return result;
    }

    /**
     * Truncates d toward zero to nDigits decimal places; returns NaN for non-finite input.
     */
    public static double roundTo(double d, int nDigits) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return Double.NaN;
        } else if (nDigits == 0) {
            // The long cast also truncates, and it clamps magnitudes beyond the long range.
            return (long) d;
        } else {
            double pow10 = Math.pow(10.0, nDigits);
            // Math.round(x - 0.5) equals floor(x) for x >= 0, so the magnitude is truncated and
            // sign(d) is applied afterwards. roundTo(2.567, 2) gives 2.56 and roundTo(-2.567, 2)
            // gives -2.56. A negative nDigits truncates to tens, hundreds and so on.
            return sign(d) * Math.round(Math.abs(d) * pow10 - 0.5) / pow10;
        }
    }

    public static double factorial(int val) {
        double result;
        if (val < 0) {
            return Double.NaN;
        } else if (val > 170) {
            return Double.POSITIVE_INFINITY;
        } else {
            result = 1.0;
            for (int n = 1; n <= val; n++) {
                result *= (double) n;
            }
            return result;
        }
    }

    /**
     * Converts an evaluation into a number, converting blank values to zero.
     *
     * @throws org.apache.poi.hssf.record.formula.eval.EvaluationException
     *          if the evaluation is an error, or it is not possible to convert a string
     *          evaluation to a number.
     */
    public static double argumentToNumber(EvalArgument arg) throws EvaluationException {
        double result;
        if (arg == BlankArgument.INSTANCE) {
            result = 0.0;
        } else if (arg == ErrorArgument.INSTANCE) {
            throw EvaluationException.a();
        } else if (arg instanceof NumberArgument) {
            result = ((NumberArgument) arg).getNumberValue();
        } else if (arg instanceof StringArgument) {
            Double d = parseDoubleOrNull(((StringArgument) arg).getStringValue());
            if (d == null) {
                throw EvaluationException.a();
            }
            result = d.doubleValue();
        } else {
            throw new RuntimeException("Unexpected arg eval type (" + arg.getClass().getName() + ")");
        }
        return result;
    }

    public static double minimum(double[] temp) {
        // An empty array returns Infinity, and any NaN element makes the result NaN.
        double min = Double.POSITIVE_INFINITY;
        for (double arg : temp) {
            min = Math.min(min, arg);
        }
        return min;
    }

    public static float pointsToEmu(float value) {
        // 360000 EMU per centimetre divided by 28.346457 points per centimetre gives about 12700
        // EMU per point.
        return (360000.0f * value) / 28.346457f;
    }

    public static float dipToPixels(float dipValue, Resources r) {
        DisplayMetrics metrics = r.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public static float loadDrawingWidth(Context context) {
        return getPreferences(context).getFloat("cer_drawing_width", 3.0f);
    }

    public static float rotateBoundingBox(RectF out, RectF in, float degree) {
        float width = in.width();
        float height = in.height();
        double angle = Math.toRadians((double) degree);
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        float a = (float) (height * Math.abs(sin));
        float b = (float) (height * Math.abs(cos));
        float c = (float) (width * Math.abs(sin));
        float d = (float) (width * Math.abs(cos));
        // These are the half-growth of the box that bounds the rectangle rotated about its centre.
        // A 4x2 box rotated 90 degrees gives deltaX -1 and deltaY 1, so out is 2 wide and 4 tall.
        float deltaX = (d + a - width) / 2.0f;
        float deltaY = (b + c - height) / 2.0f;
        out.set(in.left - deltaX, in.top - deltaY, deltaX + in.right, deltaY + in.bottom);
        // This is the ratio of the unrotated input. A zero-height input gives Infinity or NaN.
        return width / height;
    }

    /**
     * Returns the font scale stored with the shape's text body, or 1 when there is none
     */
    public static float shapeFontScale(AbstractShape shape) {
        TextBody body = shape.a_51();
        if (body != null && body.a_27() != null && body.a_27().a_22() != null) {
            // The stored value is scaled by 100000, so 62500 gives 0.625.
            return body.a_27().a_22().intValue() / 100000.0f;
        } else {
            return 1.0f;
        }
    }

    private static int randomId() {
        // The generator is seeded with the current time, so calls within the same millisecond
        // return the same id. The range is 0..1879048190.
        return new Random(System.currentTimeMillis()).nextInt(1879048191);
    }

    /**
     * Convert inches to twips
     */
    public static int inchesToTwips(float inches) {
        // 566.92914 twips per centimetre times 2.54 gives about 1440 twips per inch. 0.5 inch
        // gives about 720, and the cast truncates toward zero.
        return (int) (566.92914f * inches * 2.54f);
    }

    public static int mapAlignment(int alignment) {
        int result;
        switch (alignment) {
            case 0:
                result = 6;
                break;
            case 1:
                result = 4;
                break;
            case 2:
                result = 7;
                break;
            case 3:
                result = 5;
                break;
            case 4:
                result = 3;
                break;
            case 6:
                result = 2;
                break;
            case 7:
                result = 1;
                break;
            // Input 5 and any unlisted value map to 0.
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Maps a color index as returned by colorNameToIndex to its RGB value; other indexes
     * return colorValue.
     */
    public static int indexedColor(int index, int colorValue) {
        final int colorRGB;
        switch (index) {
            case 1:
                colorRGB = 0x000000;
                break;
            case 2:
                colorRGB = 0x0000ff;
                break;
            case 3:
                colorRGB = 0x00ffff;
                break;
            case 4:
                colorRGB = 0x00ff00;
                break;
            case 5:
                colorRGB = 0xff00ff;
                break;
            case 6:
                colorRGB = 0xff0000;
                break;
            case 7:
                colorRGB = 0xffff00;
                break;
            case 8:
                colorRGB = 0xffffff;
                break;
            case 9:
                colorRGB = 0x000080;
                break;
            case 10:
                colorRGB = 0x008080;
                break;
            case 11:
                colorRGB = 0x008000;
                break;
            case 12:
                colorRGB = 0x800080;
                break;
            case 13:
                colorRGB = 0x800000;
                break;
            case 14:
                colorRGB = 0x808000;
                break;
            case 15:
                colorRGB = 0x808080;
                break;
            case 16:
                colorRGB = 0xc0c0c0;
                break;
            default:
                colorRGB = colorValue;
        }
        return colorRGB;
    }

    private static int resolveArgb(int colorRef, int fillColor, ShapeRectangle context) {
        int colorValue;
        // Values below 134217728, including all negative ones, are used as the color directly.
        // Above that, a remainder of 0..7 selects a scheme color.
        if (colorRef < 134217728) {
            colorValue = colorRef;
        } else if ((colorRef % 134217728) >= 0 && (colorRef % 134217728) <= 7) {
            colorValue = context.getSchemeColor(colorRef % 134217728);
        } else {
            colorValue = colorRef;
        }
        // fillColor becomes the alpha channel, and red and blue are exchanged in the same way as
        // in resolveRgb.
        return Color.argb(fillColor, Color.blue(colorValue), Color.green(colorValue), Color.red(colorValue));
    }

    public static int dipToPixelSize(int args, Resources resources) {
        // The cast truncates, so 1 dip at density 1.5 gives 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, args, resources.getDisplayMetrics());
    }

    private static int resolveRgb(int colorRef, ShapeRectangle context) {
        int colorValue;
        // Only a value whose low 24 bits are zero and whose top byte is 0..7 is looked up as a
        // scheme color. This includes 0 itself, which looks up scheme color 0. Negative values
        // never match.
        if (((colorRef % 16777216) == 0) && ((colorRef >> 24) >= 0) && ((colorRef >> 24) <= 7)) {
            colorValue = context.getSchemeColor(colorRef >> 24);
        } else {
            colorValue = colorRef;
        }
        // The input keeps red in the low byte, so red and blue are exchanged. An input of 0x0000FF
        // gives 0xFFFF0000. Color.rgb always produces an opaque result.
        int swappedRgb = Color.rgb(Color.blue(colorValue), Color.green(colorValue), Color.red(colorValue));
        if (colorValue == 0xFFFFFF) {
            return 0xFFFFFFFF;
        } else if (colorValue == 0x0) {
            return 0xFF000000;
        } else {
            return swappedRgb;
        }
    }

    private static int spacingOffset(int percent, boolean firstLine) {
        if (!firstLine) {
            // Integer division applies in both branches. Percent 150 on a later line gives -12,
            // and 1500 on a first line gives 1.
            return -((8 * percent) / 100);
        } else {
            return percent / 1000;
        }
    }

    public static int loadDrawingColor(Context context) {
        // Android colour ints are ARGB, so the default is opaque blue.
        return getPreferences(context).getInt("cer_drawing_color", 0xff0000ff);
    }

    public static int loadIntPreference(Context context, String key, int defaultVal) {
        KeyValueColumns kv = queryKeyValue(context, key);
        // A stored value that is not an integer makes parseInt throw NumberFormatException instead
        // of falling back to defaultVal.
        return kv != null ? Integer.parseInt(kv.getValueColumn()) : defaultVal;
    }

    /**
     * Checks for spans that overlap the range and potentially trims the end of the range
     */
    private static int trimSpanRange(Editable editable, int start, int end, Class spanType) {
        int intervalEnd = end;

        // Both loops only shrink intervalEnd, to the nearest supported span end inside the range
        // and to the nearest span start after start. With spans [0,5) and [3,10) over 0..10, the
        // result is 3.
        Object[] spans = editable.getSpans(start, intervalEnd, spanType);
        for (int i = 0; i < spans.length; i++) {
            int se = editable.getSpanEnd(spans[i]);

            if (isSupportedSpan(spans[i]) && intervalEnd > se && se > 0) {
                // A span ending exactly at start is only logged. It still trims the range, so the
                // result can equal start.
                if (se == start) {
                    AppLog.logErrorMessage(spans[i].getClass() + "has zero length");
                }
                intervalEnd = se;
            }
        }

        for (int i = 0; i < spans.length; i++) {
            int ss = editable.getSpanStart(spans[i]);
            if (isSupportedSpan(spans[i]) && ss > start && ss < intervalEnd) {
                intervalEnd = ss;
            }
        }

        return intervalEnd;
    }

    public static int fileTypeCode(MxFile file) {
        final String mimeType = file.getMimeType();

        int fileType;
        // Checks run in order and the first match wins. The codes are 0 for word or text, 2 for
        // spreadsheet, 1 for presentation, 3 for image and 4 for anything else.
        if (FileTypes.isWordType(mimeType) || FileTypes.isTextType(mimeType) ||
                FileTypes.isGoogleDocument(mimeType)) {
            fileType = 0;
        } else if (FileTypes.isSpreadsheetType(mimeType) || FileTypes.isGoogleSpreadsheet(mimeType)) {
            fileType = 2;
        } else if (FileTypes.isPresentationType(mimeType) || FileTypes.isGooglePresentation(mimeType)) {
            fileType = 1;
        } else if (FileTypes.isImageType(mimeType)) {
            fileType = 3;
        } else {
            fileType = 4;
        }
        return fileType;
    }

    public static int measureChars(CharWidthMeter wc, float textSize, CharSequence chs, int start, int end, float[] widths) {
        int count;
        int index = start;
        // At most widths.length characters are measured. A return value below end - start means
        // the text was cut short.
        for (count = 0; index < end && count < widths.length; ++count, ++index) {
            widths[count] = wc.getCharWidth(chs.charAt(index), textSize);
        }
        return count;
    }

    public static int greenChannel(EscherOptProperty p) {
        int color;
        if (p == null) {
            color = 0xff;
        } else {
            color = (p.getPropertyValue() >> 8) & 0xff;
        }
        // When bits 8..15 are zero but bits 16..23 are not, 0xff is returned in place of 0.
        // 0x00120000 gives 0xff and 0x00003400 gives 0x34. A missing property also gives 0xff.
        if (p != null && ((p.getPropertyValue() >> 16) & 0xff) != 0x0 && color == 0) {
            return 0xff;
        }
        return color;
    }

    public static int countMatchingCells(CellGrid cg, CellPredicate p) {
        int result = 0;
        int height = cg.getHeight();
        int width = cg.getWidth();
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                if (p.matches(cg.getCell(row, column))) {
                    result++;
                }
            }
        }
        return result;
    }

    public static int matchesCell(CellReference2 cr, CellPredicate p) {
        return p.matches(cr.getInnerValue()) ? 1 : 0;
    }

    public static int toIntValue(EvalArgument arg) throws EvaluationException {
        // Math.floor rounds toward negative infinity, so -1.5 gives -2. The int cast clamps values
        // outside the int range.
        return arg == BlankArgument.INSTANCE ? 0 : (int) Math.floor(argumentToNumber(arg));
    }

    /**
     * Returns a valid 0-based index into ss of the item matching arg.
     *
     * @throws org.apache.poi.hssf.record.formula.eval.EvaluationException if no item matches
     */
    public static int findMatchIndex(EvalArgument arg, SearchSequence ss, boolean isForward)
            throws EvaluationException {
        SearchStepTable tsa = createStepTable(arg);
        int result;
        if (isForward) {
            SearchState ts = new SearchState(ss.size());
            forLoop:
            while (true) {
                // A negative index from nextIndex() means the search state has run out of
                // candidates; lastIndex() then supplies the result, and a negative result becomes
                // NOT_AVAILABLE at the end.
                int targetIx = ts.nextIndex();
                if (targetIx < 0) {
                    result = ts.lastIndex();
                    break;
                }
                SearchStep ti = tsa.compare(ss.get(targetIx));
                // An item that cannot be ordered against arg is skipped by scanning right for the
                // next item that can. Reaching endIndex() narrows the range at targetIx instead of
                // failing.
                if (ti.isMismatch()) {
                    int maxLength = ts.endIndex();
                    int i = targetIx;
                    while (true) {
                        if (++i == maxLength) {
                            ts.narrow(targetIx, true);
                            targetIx = -1;
                            break;
                        }
                        SearchStep ti2 = tsa.compare(ss.get(i));
                        // A smaller item in the last slot of the range also ends the scan,
                        // narrowing at the original targetIx.
                        if (ti2.isLess() && i == maxLength - 1) {
                            ts.narrow(targetIx, true);
                            targetIx = -1;
                            break;
                        }
                        if (ti2.isMismatch()) {
                            continue;
                        }
                        if (ti2.isEqual()) {
                            targetIx = i;
                        } else {
                            ts.narrow(i, ti2.isLess());
                            targetIx = -1;
                        }
                        break;
                    }
                    if (targetIx < 0) {
                        continue;
                    }
                    ti = tsa.compare(ss.get(targetIx));
                }
                // Once a match is found, the loop keeps walking right so that the last of a run of
                // equal items is returned, never stopping past endIndex() - 1.
                if (ti.isEqual()) {
                    int maxLength = ts.endIndex();
                    for (result = targetIx + 1; result < maxLength; result++) {
                        if (!tsa.compare(ss.get(result)).isEqual()) {
                            result--;
                            break forLoop;
                        }
                    }
                    result = maxLength - 1;
                    break;
                }
                ts.narrow(targetIx, ti.isLess());
            }
        } else {
            // The non-forward search is a plain linear scan returning the first exact match, so
            // unsorted input is fine here.
            int maxLength = ss.size();
            result = -1;
            for (int i = 0; i < maxLength; i++) {
                SearchStep ti = tsa.compare(ss.get(i));
                if (ti.isEqual()) {
                    result = i;
                    break;
                }
            }
        }
        if (result < 0) {
            throw new EvaluationException(EvalErrorCode.NOT_AVAILABLE);
        }
        return result;
    }

    public static int solidFillColor(XShapeDrawItem shape) {
        Fill fill = shape.getFill();
        if (fill != null && fill instanceof SolidFill) {
            return ((SolidFill) fill).a_23().a_22().intValue();
        }
        return 0xFFFFFF;
    }

    private static int skipWithProgress(InputStream is, ProgressListener pl, int prevSize, int step,
                                        int totalBytesSkipped) throws IOException {
        // This is the number of bytes consumed since available() reported prevSize. One
        // onProgress() fires per whole step beyond totalBytesSkipped, and the remainder carries
        // into the next call. With prevSize 1000, available 700, step 100 and total 0, it fires
        // twice and returns 200. Because the test is strict, an exact multiple leaves one step
        // pending. step must be positive or the loop never ends.
        int avail = prevSize - is.available();

        if (avail - totalBytesSkipped > step) {
            while (avail - totalBytesSkipped > step) {
                totalBytesSkipped += step;
                if (pl != null) {
                    pl.onProgress();
                }
            }
        }
        return totalBytesSkipped;
    }

    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        long count = 0L;

        byte[] buffer = new byte[4096];

        while (true) {
            int readCount = in.read(buffer);
            if (-1 == readCount) {
                break;
            }
            // The interrupt check comes after a read and before the write, so the chunk just read
            // is dropped. Thread.interrupted() clears the flag, so the caller sees only the -100
            // result.
            if (Thread.interrupted()) {
                count = -100L;
                break;
            }

            out.write(buffer, 0, readCount);
            count += readCount;
        }
        // Totals beyond Integer.MAX_VALUE cannot be returned as int and are reported as -1. An
        // empty stream returns 0.
        if (count > 0x7fffffff) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Writes a double as 8 bytes to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeDouble(OutputStream out, double d) throws IOException {
        final int LEN = 8;
        byte[] buf = new byte[LEN];
        if (Double.isNaN(d)) {
            // Every NaN is written as this one fixed bit pattern, so different NaN payloads
            // produce identical bytes.
            PptConversionUtils.writeBytesLE(buf, 0, -276939487313920L, LEN);
        } else {
            PptConversionUtils.writeBytesLE(buf, 0, Double.doubleToLongBits(d), LEN);
        }
        out.write(buf, 0, LEN);
        return LEN;
    }

    /**
     * Writes an int as 4 bytes to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeInt(OutputStream out, int i) throws IOException {
        final int LEN = 4;
        byte[] buf = new byte[LEN];
        PptConversionUtils.writeInt(buf, 0, i);
        out.write(buf, 0, LEN);

        return LEN;
    }

    /**
     * Writes a 4-byte unsigned integer to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeUnsignedInt(OutputStream out, long l) throws IOException {
        // The upper 32 bits must be all zero or all one. This accepts 0..0xFFFFFFFF and
        // -4294967296..-1, and only the low 32 bits are written: both 0xFFFFFFFFL and -1L write
        // the same four bytes.
        if ((l & 0xFFFFFFFF00000000L) != 0 && (l & 0xFFFFFFFF00000000L) != 0xFFFFFFFF00000000L) {
            throw new IllegalPropertySetDataException(
                    "Value " + l + " cannot be represented by 4 bytes.");
        }
        return writeInt(out, (int) l);
    }

    /**
     * Writes a class id as 16 bytes to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeClassId(OutputStream out, ClassIdValue classId)
            throws IOException {
        final byte[] buf = new byte[16];
        classId.writeTo(buf, 0);
        out.write(buf, 0, buf.length);
        return buf.length;
    }

    /**
     * Writes a short as 2 bytes to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeShort(OutputStream out, short s) throws IOException {
        final int LEN = 2;
        byte[] buf = new byte[LEN];
        PptConversionUtils.writeShortField(buf, 0, s);
        out.write(buf, 0, LEN);
        return LEN;
    }

    public static int parseColor(String value) {
        int result = 0xFFFFFFFF;
        // An empty value gives opaque white, as do "none" and "white". value must not be null,
        // since it is lower-cased next.
        if (!"".equals(value)) {
            if ("black".equals(value.toLowerCase())) {
                result = 0xFF000000;
            } else if ("blue".equals(value.toLowerCase())) {
                result = 0xFF0000FF;
            } else if ("cyan".equals(value.toLowerCase())) {
                result = 0xFF00FFFF;
            } else if ("darkblue".equals(value.toLowerCase())) {
                result = 0xFF000080;
            } else if ("darkcyan".equals(value.toLowerCase())) {
                result = 0xFF008080;
            } else if ("darkgray".equals(value.toLowerCase())) {
                result = 0xFF808080;
            } else if ("darkgreen".equals(value.toLowerCase())) {
                result = 0xFF008000;
            } else if ("darkmagenta".equals(value.toLowerCase())) {
                result = 0xFF800080;
            } else if ("darkred".equals(value.toLowerCase())) {
                result = 0xFF800000;
            } else if ("darkyellow".equals(value.toLowerCase())) {
                result = 0xFF808000;
            } else if ("green".equals(value.toLowerCase())) {
                result = 0xFF00FF00;
            } else if ("lightgray".equals(value.toLowerCase())) {
                result = 0xFFC0C0C0;
            } else if ("magenta".equals(value.toLowerCase())) {
                result = 0xFFFF00FF;
            } else if ("none".equals(value.toLowerCase())) {
                result = 0xFFFFFFFF;
            } else if ("red".equals(value.toLowerCase())) {
                result = 0xFFFF0000;
            } else if ("white".equals(value.toLowerCase())) {
                result = 0xFFFFFFFF;
            } else if ("yellow".equals(value.toLowerCase())) {
                result = 0xFFFFFF00;
            } else if ("auto".equals(value.toLowerCase())) {
                result = 0xFF000000;
            } else {
                // Anything not named is read as hex and made opaque. "FF8000" gives 0xFFFF8000.
                // Text that is not hex throws NumberFormatException.
                result = Integer.decode("0x" + value).intValue() + 0xFF000000;
            }
        }

        return result;
    }

    /**
     * Skips trailing zeros in the given buffer, walking left from rightPos. Returns the index
     * just after the rightmost non-zero character, or throws if there is none.
     */
    public static int trimTrailingZeros(StringBuffer b, int rightPos) {
        // rightPos must be a valid index. Any character other than '0', including '.', stops the
        // walk. For "1.2300" with rightPos 5 the result is 4.
        while (b.charAt(rightPos) == '0') {
            rightPos--;
            // Panic if we hit the start
            if (rightPos < 0) {
                throw new RuntimeException("No non-zero digits found");
            }
        }
        rightPos++;
        return rightPos;
    }

    public static int cStringLength(final char[] str) {
        // str must contain a 0 char. Otherwise the scan runs past the end and throws
        // ArrayIndexOutOfBoundsException.
        int l = 0;
        while (str[l] != 0) l++;
        return l;
    }

    private static int findInsertPoint(List records) {
        // The result is the index just after the matching record, so an insertion there lands
        // behind it. Records that are not EscherRecordType are never matches.
        int LAYOUT = indexOfDimensionsRecord(records);

        // Walk back from before that index to the nearest record of one of the listed types
        for (int i = LAYOUT - 2; i >= 0; i--) {
            Object r = records.get(i);

            boolean isGutsRelated = false;
            if (r instanceof EscherRecordType) {
                switch (((EscherRecordType) r).getRecordType()) {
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
                    case 129:
                    case 130:
                    case 523:
                    case 549:
                    case 2057:
                        isGutsRelated = true;
                        break;
                }
            }

            if (isGutsRelated) {
                return i + 1;
            }
        }

        throw new RuntimeException("Did not find insert point for GUTS");
    }

    private static int allocateShapeId(EscherDggRecord dgg, EscherDgRecord dg) {
        dgg.b(dgg.c() + 1);

        // How we allocate it depends on if this is the first shape or not
        int shapeId = -1;
        if (dgg.a_8() != null) {
            for (int i = 0; i < dgg.a_8().length; i++) {
                DrawingShapeEntry dgl = dgg.a_8()[i];
                if (dgl.getGroupId() == dg.b_3() && dgl.getUsedCount() != 1024) {
                    // Each drawing-group entry owns a block of 1024 ids, so entry i hands out (i +
                    // 1) * 1024 + usedCount. Entry index 1 with 5 used gives 2053, and a full
                    // entry (1024 used) is passed over.
                    shapeId = (i + 1) * 1024 + dgl.getUsedCount();
                    dgl.incrementUsedCount();
                    dg.a_8(dg.b_2() + 1);
                    dg.b(shapeId);
                    if (shapeId >= dgg.b_2()) {
                        dgg.a_7(shapeId + 1);
                    }
                    break;
                }
            }
        }

        // For a new drawing, allocate a new drawing group
        if (shapeId == -1) {
            dgg.a(dg.b_3(), 0, false);
            dgg.a_8()[dgg.a_8().length - 1].incrementUsedCount();
            dg.a_8(dg.b_2() + 1);

            // The new entry is the last one, so its first id is length * 1024. After the append
            // makes three entries, that is 3072.
            shapeId = dgg.a_8().length * 1024;
            dg.b(shapeId);
            if (shapeId >= dgg.b_2()) {
                dgg.a_7(shapeId + 1);
            }
        }

        return shapeId;
    }

    private static int fillColorOf(EscherOptRecord shapeOpt) {
        EscherOptProperty fillColor = (EscherOptProperty) PropertyLookup.getProperty(shapeOpt, 386);

        return greenChannel(fillColor);
    }

    private static int resolveLineColor(EscherOptRecord shapeOpt, ShapeRectangle context) {
        EscherOptProperty fillColor = (EscherOptProperty) PropertyLookup.getProperty(shapeOpt, 385);
        int fillOpacity = fillColorOf(shapeOpt);

        if (fillColor != null) {
            return resolveArgb(fillColor.getPropertyValue(), fillOpacity, context);
        } else {
            return 0;
        }
    }

    /**
     * Returns a line style flag for the shape
     */
    public static int lineStyleFlag(AbstractShape currentXSlfShape) {
        if (currentXSlfShape.a_42().a_19()) {
            return 0;
        } else if (currentXSlfShape.a_43() == null) {
            return 8;
        } else {
            return 4;
        }
    }

    public static int evaluateIndex(Aligner arg0, int srcRowIndex, int srcColumnIndex)
            throws EvaluationException {
        if (arg0 == null) {
            throw new IllegalArgumentException("argument must not be null");
        }
        // Columns above 32767 wrap when cast to short.
        short column = (short) srcColumnIndex;

        EvalArgument arg;
        try {
            arg = resolveSingleValue(arg0, srcRowIndex, column);
        } catch (EvaluationException e) {
            // Any failure while resolving the argument is replaced by this exception, and the
            // original error is discarded.
            throw EvaluationException.b();
        }
        // If arg is a string check that it is actually a number
        if ((arg instanceof StringArgument) && parseDoubleOrNull(((StringArgument) arg).getStringValue()) == null) {
            throw EvaluationException.b();
        }
        int oneBasedIndex = toIntValue(arg);
        if (oneBasedIndex <= 0) {
            throw EvaluationException.a();
        }
        // Converts the 1-based formula index to 0-based, so 1 gives 0. Zero or negative values
        // were rejected above.
        return oneBasedIndex - 1;
    }

    public static int countMatches(Aligner eval, CellPredicate predicate) {
        if (eval == null) {
            throw new IllegalArgumentException("eval must not be null");
        }
        // Grids are counted cell by cell and single references by their inner value. Anything else
        // is handed to the predicate as is.
        if (eval instanceof CellGrid) {
            return countMatchingCells((CellGrid) eval, predicate);
        }
        if (eval instanceof CellReference2) {
            return matchesCell((CellReference2) eval, predicate);
        }

        if (predicate.matches(eval)) {
            return 1;
        }
        return 0;
    }

    public static int indexOfBytes(byte[] search, byte[] target) {
        int[] prefix = new int[target.length];
        int k = 0;
        // Builds the prefix table of the Knuth-Morris-Pratt search. For "abab" it is [0, 0, 1, 2].
        // target must be non-empty, because target[0] is read as soon as search has a byte.
        for (int i = 1; i < target.length; ++i) {
            while (k > 0 && target[k] != target[i]) {
                k = prefix[k - 1];
            }
            if (target[k] == target[i]) {
                ++k;
            }
            prefix[i] = k;
        }

        // A search array shorter than target cannot contain it and returns -1 without scanning.
        // Otherwise the result is the start of the first occurrence.
        if (search.length >= target.length) {
            k = 0;
            for (int i = 0; i < search.length; ++i) {
                while (k > 0 && target[k] != search[i]) {
                    k = prefix[k - 1];
                }
                if (target[k] == search[i]) {
                    ++k;
                }
                if (k == target.length) {
                    return i - target.length + 1;
                }

            }
        }
        return -1;
    }
}
