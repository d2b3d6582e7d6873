package unnamed;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.cpdf.PdfColor;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.hssf.record.formula.eval.EvaluationException;

@Deprecated
public final class IoUtils implements HttpInitializer {
    public int count;
    public IoUtils next;
    public Fragment fragment;
    public int indent;
    IoUtils owner;
    public int gravity;
    public int previousIndent;
    public int direction;

    /** Finds the item of the given sheet whose hash code matches the given one. */
    private static SheetItem findSheetItem(WorkbookHolder holder, int sheetIndex, int hash) {
        ChartWorkbook workbook = holder.getWorkbook();
        // A missing sheet gives an empty iteration and so a null result. Items are matched by hash
        // code alone, so the first match wins.
        Iterator iterator = (workbook.getSheet(sheetIndex) != null
                ? workbook.getSheet(sheetIndex).getItems()
                : new ArrayList<>()).iterator();
        while (iterator.hasNext()) {
            SheetItem item = (SheetItem) iterator.next();
            if (item != null && item.hashCode() == hash) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the file for a new camera photo.
     */
    public static File getCameraPhotoFile() {
        File result = null;
        // Only the older branch creates the camera directory itself; the public DCIM path is
        // returned without creating it.
        if (AndroidVersion.getSdkVersion() > 8) {
            result = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM + "/Camera/"
                            + createImageFileName());
        } else {
            File destDir = new File(
                    Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            destDir.mkdirs();
            result = new File(destDir, createImageFileName());
        }
        return result;
    }

    /** Creates an empty file with the given name in a new timestamped session directory. */
	public static File createTimestampedFile(String param) {
		File result = null;
		try {
			long timeStamp = System.currentTimeMillis();
			StringBuilder u = new StringBuilder();
			String timeStampStr =Long.toString(timeStamp);
			Environment.getExternalStorageDirectory().getAbsolutePath();
			String destPath = TempStorage.getSessionDirectory();
			
			if (timeStampStr != null) {
				destPath = destPath + File.separator + timeStampStr;
			}
			File destDir = new File(destPath);
			// The file is created inside a new directory named after the current milliseconds. An
			// IOException is swallowed, and the File is still returned even if it was not created.
			destDir.mkdirs();
			destDir.mkdir();
			String dest = u.append(destPath).append(File.separator)
					.append(Utils.sanitizeFileName(param)).toString();
			result = new File(dest);
			result.createNewFile();
		} catch (IOException e) {
		}
		return result;
	}

    /** Decodes a boolean option byte relative to the given initial value. */
    private static Boolean decodeBooleanOption(byte val, Boolean intial) {
        boolean initial = false;
        if (intial != null) {
            initial = intial;
        }
        // Byte -0x80 is 0x80 and -0x7F is 0x81. A null initial value counts as false, and any
        // unknown byte decodes to false.
        switch (val) {
        case -0x80: /* Default */
            return initial;

        case -0x7F: /* toggle from Default */
            return !initial;

        case 0x00: /* Off */
            return false;

        case 0x01: /* On */
            return true;

        default:
            return false;
        }
    }

    /** Converts the given {@link EvalArgument} to java.lang.Boolean. */
    public static Boolean evalToBoolean(EvalArgument arg, boolean ignoreStrings) throws EvaluationException {
        Boolean obj = null;
        // Blank and null give null, as does a string when ignoreStrings is set.
        if (arg == null || arg == BlankArgument.INSTANCE) {
            obj = null;
        } else if (arg instanceof BooleanArgument) {
            obj = ((BooleanArgument) arg).getBooleanValue();
        } else {
            if (arg == BlankArgument.INSTANCE) {
                obj = null;
            } else if (arg instanceof StringArgument) {
                if (!ignoreStrings) {
                    String str = ((StringArgument) arg).getStringValue();
                    if (str.equalsIgnoreCase("true")) {
                        obj = Boolean.TRUE;
                    } else if (str.equalsIgnoreCase("false")) {
                        obj = Boolean.FALSE;
                    } else {
                        throw new EvaluationException(EvalErrorCode.VALUE_INVALID);
                    }
                }
            } else if (arg instanceof NumberArgument) {
                double dArg = ((NumberArgument) arg).getNumberValue();
                if (Double.isNaN(dArg)) {
                    throw new EvaluationException(EvalErrorCode.VALUE_INVALID);
                }
                // Any non-zero number is true; NaN is an error rather than false.
                obj = Boolean.valueOf(dArg != 0.0);
            } else if (arg instanceof EvalErrorCode) {
                throw new EvaluationException((EvalErrorCode) arg);
            } else {
                throw new RuntimeException("Unexpected eval ("
                        + arg.getClass().getName() + ")");
            }
        }
        return obj;
    }

    /** Get the RawClass object out of a ParameterizedType object. */
    public static Class<?> getRawClass(ParameterizedType type) {
        return (Class<?>) type.getRawType();
    }

    public static Class<?> resolveRawClass(List<Type> context, Type type) {
        // First resolve actual type.
        if (type instanceof TypeVariable) {
            type = resolveTypeVariable(context, (TypeVariable) type);
        }

        Class<?> result;
        // The array class is obtained by creating a zero-length array of the resolved component.
        // For example, T[] with T resolved to String gives String[].class.
        if (type instanceof GenericArrayType) {
            type = resolveRawClass(context, getArrayComponentType(type));
            result = Array.newInstance(
                    (Class<?>) type, 0).getClass();
        } else if (type instanceof Class) {
            result = (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            result = getRawClass((ParameterizedType) type);
        } else {
            // A null type falls through to Object; any other remaining kind, such as a wildcard,
            // fails the check.
            checkArgument(
                    type == null,
                    "wildcard type is not supported: %s",
                    new Object[] { type });
            result = Object.class;
        }
        return result;
    }

    /** Parses a number with optional leading minus sign, or returns null if it is not a number. */
    public static Double parseDoubleOrNull(String id) {
        double dbuId = 0.0;
        Double obj = null;
        // A null id throws a NullPointerException.
        String asString = id.trim();
        int len = asString.length();
        boolean isPositive = true;
        if (len <= 0) {
            obj = null;
        } else {
            if (asString.charAt(0) == '-') {
                isPositive = false;
                asString = asString.substring(1).trim();
            }
            // A digit must follow the optional minus. So ".5", "+5" and "-" give null, while " -
            // 12 " gives -12.0.
            if (asString.length() == 0 || !Character.isDigit(asString.charAt(0))) {
                obj = null;
            } else {
                try {
                    // Double.parseDouble also accepts exponents and a trailing type suffix. So
                    // "1e3" gives 1000.0 and "12d" gives 12.0, while "12abc" gives null.
                    dbuId = Double.parseDouble(asString);
                    if (!isPositive) {
                        dbuId = -dbuId;
                    }
                    obj = new Double(dbuId);
                } catch (NumberFormatException e) {
                    obj = null;
                }
            }
        }
        return obj;
    }

    private static IllegalArgumentException instantiationException(Exception cause, Class<?> clazz) {
        StringBuilder msg = new StringBuilder(
                "unable to create new instance of class ").append(clazz.getName());

        // The reasons are joined with " and", giving for example "... because it is abstract and
        // possibly because it is not public".
        List<String> reasons = new ArrayList<String>();
        if (clazz.isArray()) {
            reasons.add("because it is an array");
        } else if (clazz.isPrimitive()) {
            reasons.add("because it is primitive");
        } else if (clazz == Void.class) {
            reasons.add("because it is void");
        } else {
            if (Modifier.isInterface(clazz.getModifiers())) {
                reasons.add("because it is an interface");
            } else if (Modifier.isAbstract(clazz.getModifiers())) {
                reasons.add("because it is abstract");
            }

            if (clazz.getEnclosingClass() != null
                    && !Modifier.isStatic(clazz.getModifiers())) {
                reasons.add("because it is not static");
            }

            if (!Modifier.isPublic(clazz.getModifiers())) {
                reasons.add("possibly because it is not public");
            } else {
                boolean hasDefaultConstructor = false;
                // Only a public class is checked for a public no-argument constructor; a
                // non-public one just gets the "possibly" reason.
                try {
                    clazz.getConstructor();
                    hasDefaultConstructor = true;
                } catch (NoSuchMethodException e) {
                    /*ignore*/
                }
                if (!hasDefaultConstructor) {
                    reasons.add("because it has no accessible default constructor");
                }
            }
        }

        boolean isFirst = true;
        for (String reason : reasons) {
            if (isFirst) {
                isFirst = false;
            } else {
                msg.append(" and");
            }
            msg.append(" ").append(reason);
        }
        return new IllegalArgumentException(msg.toString(), cause);
    }

    public static Integer packRgb(int red, int green, int blue) {
        // Components are not masked, so each must be 0..255 or the bits overlap. For example,
        // (255, 128, 0) gives 0xFF8000 = 16744448.
        return Integer.valueOf(red << 16 | green << 8 | blue);
    }

    public static Integer getIntProperty(Map<Short, CharProperty> options, Short id) {
        CharProperty property = options.get(id);
        // Complex properties are rejected. Any other non-null property is assumed to be an
        // EscherOptProperty, and an absent id gives null.
        if (property instanceof EscherComplexProperty) {
            throw new IllegalArgumentException(
                    "ShapeFactory: the specified property ID from complex property");
        }
        return (property != null)
               ? Integer.valueOf(((EscherOptProperty) property).getValue())
               : null;
    }

    private static Integer findIntProperty(EscherOptRecord r, short id) {
        Integer result;
        // The first property with a matching id wins; no match gives null.
        for (CharProperty pr : (List<CharProperty>) r.getEscherProperties()) {
            if (pr.getId() == id) {
                result = Integer.valueOf(((EscherOptProperty) pr).getValue());
                return result;
            }
        }
        result = null;
        return result;
    }

    public static <T> Iterable<T> toIterable(Object target) {
        Iterable<T> iterable;
        if (target instanceof Iterable<?>) {
            iterable = (Iterable<T>) target;
        } else {
            // A null target fails here with a NullPointerException.
            Class<?> arrayType = target.getClass();
            checkArgument(
                    arrayType.isArray(),
                    "not an array or Iterable: %s",
                    new Object[] { arrayType });
            // Primitive arrays cannot be cast to T[], so they are wrapped. Object arrays go
            // through Arrays.asList, which is a fixed-size view backed by the array itself.
            iterable = arrayType.getComponentType().isPrimitive()
                       ? new PrimitiveArrayIterable(target)
                       : Arrays.asList((T[]) target);
        }
        return iterable;
    }

    /**
     * Like ObjectInput.readObject(), but wraps ClassNotFoundException in an
     * IOException.
     */
    public static Object readObject(ObjectInput in)
            throws IOException {
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // Wrapping lets callers deal with a single checked exception type.
            throw (IOException) new IOException("ClassNotFoundException ").initCause(e);
        }
    }

    public static <T> T newInstanceOf(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (IllegalAccessException e) {
            throw instantiationException(e, clazz);
        } catch (InstantiationException e) {
            throw instantiationException(e, clazz);
        }
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T requireNonNullWithMessage(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException((String.valueOf(message)));
        } else {
            return obj;
        }
    }

    /** Resolves the given type in the context and parses the string as a value of it. */
    private static Object getFieldValue(Type clazz, List<Type> context, String fieldName) {
        return DataTypes.parseValue(DataTypes.resolveType(context, clazz), fieldName);
    }

    public static Object toTypedArray(Collection<?> from, Class<?> comp) {
        Object destArr;
        // Collection.toArray cannot fill a primitive array, so elements are unboxed one by one.
        // Array.set throws IllegalArgumentException for a null or mismatched element.
        if (comp.isPrimitive()) {
            destArr = Array.newInstance(comp, from.size());
            int i = 0;
            for (Object src : from) {
                Array.set(destArr, i++, src);
            }
        } else {
            // The array has exactly the collection's size, so toArray fills and returns this same
            // array. An element of the wrong type raises ArrayStoreException.
            Object[] obs = (Object[]) Array.newInstance(comp, from.size());
            destArr = from.toArray(obs);
        }
        return destArr;
    }

    /** Rethrows errors and runtime exceptions as they are, anything else wrapped. */
    public static RuntimeException propagate(Throwable pE) {
        Throwable throwable = requireNonNull(pE);
        propagateIfInstanceOf(throwable, Error.class);
        propagateIfInstanceOf(throwable, RuntimeException.class);
        throw new RuntimeException(pE);
    }

    /** Creates a timestamped jpeg file name. */
    private static String createImageFileName() {
        long timeStamp = System.currentTimeMillis();
        Date today = new Date(timeStamp);
        // Names follow IMG_yyyyMMdd_HHmmss.<ext>, so two calls within the same second give the
        // same name.
        String timeStampStr = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss")
                .format(today);

        String ext = FileTypes.extensionOf("image/jpeg");

        StringBuilder u = new StringBuilder();
        u.append(timeStampStr).append(".").append(ext);
        return u.toString();
    }

    /** Formats a number, dropping a trailing ".0". */
    public static String formatFloat(float value, int digits) {
        String numeric = formatDecimal(value, digits);
        // Only an exact ".0" ending is dropped: 3.0 gives "3" and 10.0 gives "10", while "3.50"
        // stays unchanged.
        if (numeric.endsWith(".0")) {
            numeric = numeric.substring(0, numeric.indexOf('.'));
        }
        return numeric;
    }

    /**
     * Resolves the vertical alignment keyword from a numeric value.
     */
    public static String toVerticalAlign(int align) {
        String valign;
        // Values in 1..12 are grouped in threes: 1, 4, 7, 10 are top and 3, 6, 9, 12 are bottom.
        // Everything else, including 2, 5, 8, 11 and out-of-range values, is centred.
        switch (align) {
        case 1:
        case 4:
        case 7:
        case 10:
            valign = "t";
            break;
        case 3:
        case 6:
        case 9:
        case 12:
            valign = "b";
            break;
        default:
            valign = "ctr";
            break;
        }
        return valign;
    }

    public static String formatNumber(int numerator, int tensPlace, int hundredsPlace) {
        String str = formatRatio(numerator, tensPlace, hundredsPlace);
        return str.endsWith(".0") ? str.substring(0, str.indexOf('.')) : str;
    }

    /**
     * Formats a Date to be used in the Pdf dictionary. It creates a string
     * formatted as D:yyyyMMddHHmmss[offset]'00' where the time zone offset is
     * written as [+-]HH'00', or Z for no offset.
     *
     * @param param time in milliseconds to be converted.
     * @return String with formatted date.
     */
    public static String formatPdfDate(long param) {
        StringBuffer result = new StringBuffer();
        try {
            Date date = new Date(param);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String pdfDateFormat = new SimpleDateFormat("'D:'yyyyMMddHHmmss")
                    .format(date);
            result.append(pdfDateFormat);
            final int k = 3600000; // milliseconds in an hour
            // The offset is taken in whole hours. For example, a zone two hours ahead gives
            // "+02'00'" after the digits.
            int offset = TimeZone.getDefault().getOffset(1, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
                    cal.get(Calendar.DAY_OF_WEEK), cal.get(Calendar.MILLISECOND))
                    / k;
            if (offset == 0) {
                result.append('Z');
            } else if (offset > 0) {
                result.append('+');
            } else {
                result.append('-');
            }
            offset = Math.abs(offset);
            // Single-digit hours are zero-padded so the offset is always two digits.
            if (offset < 10) {
                result.append('0');
            }

            result.append(offset);

            result.append("'00'");
        } catch (Exception e) {
            // no impact
        }
        return result.toString();
    }

    /** Returns the display name of the content at the given uri. */
    public static String getDisplayName(ContentResolver resolver, Uri uri) {
        String descName = null;
        Cursor cursor = resolver.query(uri, new String[] {
                                           "_display_name", "_size"
                                       },
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Column 0 is the display name because of the projection order. If the query
                    // fails to give one, the last path segment is used, which may itself be null.
                    descName = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }

        if (descName == null) {
            descName = uri.getLastPathSegment();
        }
        return descName;
    }

    /** Get MIME type based on descName if unknown from resolver */
    public static String getMimeType(ContentResolver resolver, Uri uri, String descName) {
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            mimeType = FileTypes.mimeTypeOfName(descName);
        }
        return mimeType;
    }

    /** Helper method to take the document's name */
    public static String getPdfFileName(Context context, Uri uri) {
        String name = context.getResources().getString(ResourceIds.getStringId("cer_unknown_name"));

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {
                                        "_display_name"
                                    }, null, null,
                    null);
            // A missing column gives index -1, and reading it throws. The exception is logged and
            // the lookup continues with the URI itself.
            if (cursor != null && cursor.moveToFirst()) {
                String display_name = cursor.getString(cursor
                        .getColumnIndex("_display_name"));
                if (display_name != null) {
                    return display_name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Cursor mailCursor = null;
        try {
            String uriString = uri.toString();
            // For non-mail URIs, only a path ending in ".pdf" replaces the localized unknown name.
            if (!uriString.startsWith("content://mail/")) {
                if (uriString.toLowerCase().endsWith(".pdf")) {
                    name = uri.getLastPathSegment();
                }
                return name;
            } else {
                mailCursor = resolver.query(uri, null, null, null, null);
                if (mailCursor != null) {
                    int display_nameIdx = mailCursor
                            .getColumnIndex("_display_name");
                    if (display_nameIdx != -1 && mailCursor.moveToFirst()) {
                        String display_name = mailCursor.getString(display_nameIdx);
                        // For mail URIs, the display name is accepted only when it contains ".pdf"
                        // anywhere.
                        if (display_name != null
                                && display_name.toLowerCase().contains(".pdf")) {
                            name = display_name;
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (mailCursor != null) {
                    mailCursor.close();
                }
            } catch (Exception ex) {
            }
        }
        return name;
    }

    /** get Output File from Intent Data */
    public static String getOutputPath(Intent intent) {
        String outputFileName = null;
        if (intent != null) {
            String[] outputParam = intent.getStringArrayExtra("output");
            // Only the first entry of the "output" array is used; a missing or empty array gives
            // null.
            if (outputParam != null && outputParam.length > 0) {
                outputFileName = outputParam[0];
            }
        }
        return outputFileName;
    }

    /**
     * @param color input color
     * @return string representation with PDF fill color operator
     */
    public static String toFillColorOperator(PdfColor color) {
        StringBuffer result = new StringBuffer();

        if (color.isGray()) {
            result.append(color.getGray());
            result.append(" g");
        } else {
            result.append(color.toString());
            result.append(" rg");
        }
        return result.toString();
    }

    /**
     * @param color input color
     * @param isStroke whether the stroke operator is wanted instead of the fill one
     * @return string representation with PDF stroke or fill color operator
     */
    public static String toColorOperator(PdfColor color, boolean isStroke) {
        StringBuffer result = new StringBuffer();

        // Lowercase operators set the fill colour and uppercase ones the stroke colour. Gray uses
        // g/G, and other colours use rg/RG.
        if (color.isGray()) {
            result.append(color.getGray());
            if(isStroke) {
                result.append(" G");
            }
            else {
                result.append(" g");
            }
        } else {
            result.append(color.toString());
            if(isStroke) {
                result.append(" RG");
            }
            else {
                result.append(" rg");
            }
        }
        return result.toString();
    }

    /** Converts the given {@link EvalArgument} to its string value. */
    public static String evalToString(EvalArgument ev) {
        String obj;
        if (ev instanceof StringValueArgument) {
            obj = ((StringValueArgument) ev).getStringValue();
        } else {
            // A blank argument reads as an empty string. A null argument fails with a
            // NullPointerException when building the message.
            if (ev == BlankArgument.INSTANCE) {
                obj = "";
            } else {
                throw new IllegalArgumentException("Unexpected eval class (" +
                        ev.getClass().getName() + ")");
            }
        }
        return obj;
    }

    /** Builds a sheet qualified reference for the given external sheet index. */
    public static String buildSheetReference(FormulaBook book, int externSheetIndex, String cellRef) {
        StringBuffer sb;
        ExternalSheetRef externalSheet = book.getExternalSheet(externSheetIndex);
        if (externalSheet != null) {
            String wbName = externalSheet.getWorkbookName();
            String sheetName = externalSheet.getSheetName();
            sb = new StringBuffer(wbName.length() + sheetName.length() + cellRef.length()
                                  + 4);
            SheetNames.appendFormatted(sb, wbName, sheetName);
        } else {
            String sheetName = book.getSheetName(externSheetIndex);
            sb = new StringBuffer(sheetName.length() + cellRef.length() + 4);
            // An empty sheet name is rendered as "#REF", giving for example "#REF!A1".
            if (sheetName.length() > 0) {
                SheetNames.appendFormatted(sb, sheetName);
            } else {
                sb.append("#REF");
            }
        }
        sb.append('!').append(cellRef);
        return sb.toString();
    }

    /**
     * Converts a formula in RPN token order to a standard
     * infix notation formula.
     *
     * @param book may be <code>null</code> if the formula is known to not reference external
     *  names
     *
     */
    public static String formulaToString(FormulaBook book, FormulaToken[] f) {
        if (f == null || f.length == 0) {
            throw new IllegalArgumentException("ptgs must not be null");
        }
        // Tokens are in reverse Polish order. Operands are pushed as strings, and functions and
        // sum attributes pop their operands and push the combined text.
        Stack<String> viewStack = new Stack<String>();
        for (int i = 0; i < f.length; i++) {
            FormulaToken ptg = f[i];
            if (ptg instanceof MemAreaToken) {
                continue;
            }
            if (ptg instanceof MemFuncToken) {
                continue;
            }
            if (ptg instanceof ParenthesisToken) {
                continue;
            }
            // A group token wraps the expression already on top of the stack in parentheses.
            if (ptg instanceof GroupToken) {
                String contents = viewStack.pop();
                viewStack.push("(" + contents + ")");
                continue;
            }
            if (ptg instanceof AttrToken) {
                AttrToken attrib = (AttrToken) ptg;
                // These attribute kinds only steer evaluation or spacing, so they add nothing to
                // the text.
                if (attrib.isOptimizedIf() || attrib.isOptimizedChoose() || attrib.isSkip()
                        || attrib.isSpace() || attrib.isSemiVolatile()) {
                    // these attributes have no rendered form
                    continue;
                }
                if (attrib.isSum()) {
                    int numArgs = AttrToken.getSumOperandCount();
                    String[] operands = popOperands(viewStack, numArgs);
                    viewStack.push(attrib.toFormulaString(operands));
                    continue;
                }
                // Any other attribute kind is rejected, not silently dropped.
                throw new RuntimeException("Unexpected tAttr: " + attrib.toString());
            }
            if (ptg instanceof ExternalNameToken) {
                ExternalNameToken nameXptg = (ExternalNameToken) ptg;
                // Only external names use the book, which is why a null book works for formulas
                // without them.
                viewStack.push(nameXptg.toFormulaString(book));
                continue;
            }
            if (ptg instanceof FunctionToken) {
                FunctionToken fptg = (FunctionToken) ptg;
                int numArgs = fptg.getOperandCount();
                String[] ops = popOperands(viewStack, numArgs);
                String formulaString = fptg.toFormulaString(ops);
                viewStack.push(formulaString);
                continue;
            }
            viewStack.push(ptg.toFormulaString());
        }
        // A well-formed formula leaves exactly one string on the stack; none or more than one is
        // an error.
        if(viewStack.isEmpty()) {
            throw new IllegalStateException("Stack underflow");
        }
        String result = (String) viewStack.pop();
        if(!viewStack.isEmpty()) {
            throw new IllegalStateException("too much stuff left on the stack");
        }
        return result;
    }

    public static String formulaToStringForSheet(ChartWorkbook workbook, FormulaToken[] formulaTokens)
    {
        // Unlike formulaToString, null or empty tokens give an empty string here instead of an
        // exception.
        if(formulaTokens == null || formulaTokens.length == 0)
            return "";
        if(workbook == null)
            return formulaToString((FormulaBook)null, formulaTokens);
        else
            return formulaToString(workbook.getFormulaBook(), formulaTokens);
    }

    /**
     * Given a Reader, reads and returns its entire contents.
     */
    public static String readAll(java.io.Reader reader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        copy(reader, stringWriter);
        return stringWriter.toString();
    }

    /**
     * PDF decoding:
     * 1. check if string begins with the 0xfeff byte order mark. Then decode as UTF-16BE
     * 2. handle EOL sequence "\n", "\r", "\r\n". All has to be replaced with single "\n"
     */
    public static String decodeTextString(String source) {
        String str = source;
        // A null source is returned as null.
        if (source != null) {
            if (str.startsWith("\u00fe\u00ff")) {// Case UTF - 16BE
                // we need to decode UTF-16BE char bytes (we received the raw
                // bytes of the chars).
                StringBuffer ret = new StringBuffer();
                for (int i = 2; i < str.length(); i += 2) {
                    ret.append((char) (((str.charAt(i) & 0xff) << 8)
                            | (str.charAt(i + 1) & 0xff)));
                }
                str = ret.toString();
            }
            // next, EOL handling
            str = Utils
                    .replaceAll(Utils.replaceAll(str, "\r\n", "\n"),
                            "\r", "\n");
        }
        return str;
    }

    /** Reads a string attribute, resolving "@string/" references to their resource value. */
    public static String getStringAttribute(String namespacegiven, String customedString,
                                            Context context, AttributeSet attrs, String logTAG) {
        String result = null;
        if (attrs == null) {
            result = null;
        } else {
            result = attrs.getAttributeValue(namespacegiven, customedString);
        }
        // The reference is looked up in the context's own package. If lookup fails, the raw
        // "@string/..." value is returned after a warning.
        if (result != null && result.startsWith("@string/")) {
            String resName = result.substring("@string/".length());
            String namespace = context.getPackageName();
            TypedValue v = new TypedValue();
            try {
                context.getResources().getValue(namespace + ":string/" + resName,
                        v, true);
            } catch (Resources.NotFoundException e) {
                Log.w(logTAG, "Could not find resource for " + customedString
                        + ": " + result);
            }
            if (v.string != null) {
                result = v.string.toString();
            } else {
                Log.w(logTAG, "Resource " + customedString
                        + " was not a string: " + v);
            }
        }
        return result;
    }

    /** Converts source string to pdf string: either literal or hexadecimal
     * @param source original java string
     * @param fontSpec font of the object to which the string belongs, may be null
     * @param addByteOrderMark whether hexadecimal output starts with the FEFF byte order mark
     * @return string with parentheses or angle brackets
     */
    public static String toPdfString(String source, FontSpec fontSpec, boolean addByteOrderMark) {
        StringBuffer result = new StringBuffer();
        String pdfString;
        try {
            char[] bytes;
            if (fontSpec == null) {
                bytes = source.toCharArray();
            } else {
                bytes = mapToFontChars(source, fontSpec);
            }
            boolean isUnicode = true;
            // non latin-1 character present, put as hexadecimal
            // UTF-16BE Unicode byte ordering: high byte followed by low byte
            if (fontSpec == null || fontSpec.fontInfo == null
                    || !fontSpec.fontInfo.requiresHexEncoding()) {
                isUnicode = false;
                for (int i = 0, len = bytes.length; i < len; ++i) {
                    // Hex is forced when the font requires it or when any char is above 0xFF. For
                    // example, 'Ω' (U+03A9) cannot be written as one Latin-1 byte.
                    if ((bytes[i] & 0xff00) != 0) { // upper byte should be 0, otherwise it is not a latin-1 char
                        isUnicode = true;
                        break;
                    }
                }
            }
            if (isUnicode) {// UTF-16BE
                // The hex form always encodes the source chars, not the font-mapped ones, as four
                // hex digits each. For example, 'Ω' becomes "03A9" and "AB" becomes "<00410042>"
                // without the mark.
                bytes = source.toCharArray(); // UTF - 16BE encoding does not use FontSpecific bytes
                result.append('<');
                if (addByteOrderMark) {
                    result.append("FEFF"); // big endian identifier
                }
                for (int i = 0, len = bytes.length; i < len; ++i) {
                    int theR;
                    if (bytes[i] != '\n') {
                        // line feeds are left out
                        theR = ((bytes[i] >> 12) & 0x0F); // high 4 bits
                        theR = (theR > 9 ? 'A' - 10 : '0') + theR;
                        result.append((char) theR);
                        theR = ((bytes[i] >> 8) & 0x0F); // 2 byte: 4 bits
                        theR = (theR > 9 ? 'A' - 10 : '0') + theR;
                        result.append((char) theR);
                        theR = ((bytes[i] >> 4) & 0x0F); // 3 byte: 4 bits
                        theR = (theR > 9 ? 'A' - 10 : '0') + theR;
                        result.append((char) theR);
                        theR = (bytes[i] & 0x0F); // low 4 bits
                        theR = (theR > 9 ? 'A' - 10 : '0') + theR;
                        result.append((char) theR);
                    }
                }
                result.append('>');
            } else { // use Octal character encoding
                result.append('(');
                for (int i = 0, len = bytes.length; i < len; ++i) {
                    // Only the low byte matters here, since reaching this branch means every upper
                    // byte was zero.
                    int intValue = bytes[i] & 0xff;
                    if (intValue <= 0x7f && intValue != '(' && intValue != ')'
                            && intValue != '\\') {
                        // Without a font a line feed becomes the "\r" escape; with a font it
                        // becomes a space.
                        if (intValue == (int) (10 & 0xFF)) {
                            if (fontSpec == null) { //  new line character substitution
                                result.append("\\r");
                            } else {
                                result.append(' ');
                            }
                        } else {
                            result.append((char) intValue);
                        }
                    } else {
                        // Non-ASCII bytes, parentheses and backslash become three-digit octal
                        // escapes. For example, 'é' (0xE9 = 233) gives "\351" and '(' (40) gives
                        // "\050".
                        result.append("\\");
                        result.append((char) (((intValue >> 6) & 0x07) + '0'));
                        result.append((char) (((intValue >> 3) & 0x07) + '0'));
                        result.append((char) (((intValue) & 0x07) + '0'));
                    }
                }
                result.append(')');
            }
            pdfString = result.toString();
        } catch (Exception e1) {
            // unable to convert string, escape parentheses and line feeds instead
            pdfString = Utils.replaceAll(Utils.replaceAll(
                    Utils.replaceAll(source, "(", "\\050"), ")", "\\051"), "\n", "\\r");
        }
        return pdfString;
    }
}
