/*
 * Static helpers for A1-style references and locale text. Column letters map to numbers in
 * bijective base 26 (A is 1, Z is 26, AA is 27) and rows are read as decimal digits, so parsed
 * positions are 1-based. expandRange combines getFirstCellRef, getLastCellRef, parseColumnIndex,
 * parseRowIndex and formatRef to list every cell of a range, and parseCellRefs turns that list
 * into POI CellReference objects. The locale methods swap separators according to the JVM default
 * locale, which is read on each call.
 */
package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.util.CellReference;

public final class CellRefs {
    // Numeric index of column "IV"
    public static final int MAX_COLUMN = calculateMaxColumn();
    /**
     * Values above this, 10^15, are cut down by normalizeNumber.
     */
    public static final double MAX_PRECISION_VALUE = Math.pow(10.0d, 15.0d);

    private static int calculateMaxColumn() {
        int i = 0;
        String maxColumnString = "IV";
        int i2 = 0;
        while (true) {
            if (i2 >= maxColumnString.length()) {
                break;
            }
            char charAt = maxColumnString.charAt(i2);
            if (Character.isDigit(charAt)) {
                break;
            }
            i = (i * 26) + (charAt - 'A') + 1;
            i2++;
        }
        return i;
    }

    // Truncates the low-order digits of values above 10^15
    public static double normalizeNumber(Number number) {
        // A Long is widened to double before the check, so both branches do the same arithmetic.
        // For 1234567890123456789, log10 is about 18.09, so pow is 10^3; dividing, casting to long
        // and multiplying back gives about 1234567890123456000, which keeps the leading 16 digits.
        // Values at or below 10^15, including every negative value, pass through unchanged.
        double longValue;
        if (number instanceof Long) {
            longValue = number.longValue();
            if (longValue > MAX_PRECISION_VALUE) {
                double pow = Math.pow(10.0d, (int) Math.log10(longValue) - 15);
                longValue = ((long) (longValue / pow)) * pow;
            }
        } else {
            longValue = number.doubleValue();
            if (longValue > MAX_PRECISION_VALUE) {
                double pow2 = Math.pow(10.0d, (int) Math.log10(longValue) - 15);
                longValue = ((long) (longValue / pow2)) * pow2;
            }
        }
        return longValue;
    }

    /**
     * A twip is 1/20 of a point, so 240 twips give 12.0 points.
     */
    @Deprecated
    public static float twipsToPoints(float f) {
        return 0.05f * f;
    }

    @Deprecated
    public static float twipsIntToPoints(int i) {
        return i * 0.05f;
    }

    /**
     * Divides by 0.05f widened to double, the same factor twipsToPoints multiplies by, and then
     * rounds; 12 points give 240 twips.
     */
    @Deprecated
    public static int pointsToTwips(double d) {
        return (int) Math.round(d / 0.05000000074505806d);
    }

    /**
     * Reads the leading column letters after one optional $ as bijective base 26: "$AB12" gives 1
     * * 26 + 2 = 28. Null or empty input gives 0. The letters must be followed by some other
     * character, such as the row digits, because the loop reads until it meets a non-letter.
     */
    public static int parseColumnIndex(String displayedValue) {
        int i = 0;
        int i2 = 0;
        int i3 = 1;
        if (displayedValue != null && !displayedValue.equals("")) {
            String upperCase = displayedValue.toUpperCase();
            if (!upperCase.subSequence(0, 1).equals("$")) {
                i3 = 0;
            }
            while (Character.isLetter(upperCase.charAt(i3))) {
                i2 = (i2 * 26) + (upperCase.charAt(i3) - 'A') + 1;
                i3++;
            }
            i = i2;
        }
        return i;
    }

    /**
     * Collects bijective base-26 digits (1 to 26) with the lowest digit first and appends them in
     * reverse. 1 to 26 give "A" to "Z", and 27 gives "AA".
     */
    public static String columnLabel(int i) {
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = new ArrayList();
        // Example 28: (27 % 26) + 1 = 2 is stored and i becomes 27 / 26 = 1, so "A" is written
        // first and then "B", giving "AB".
        while (i > 26) {
            arrayList.add(Integer.valueOf((i - 1) % 26 + 1));
            i = (i - 1) / 26;
        }
        sb.append((char) ((i + 65) - 1));
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            sb.append((char) ((((char) ((Integer) arrayList.get(size)).intValue()) + 'A') - 1));
        }
        return sb.toString();
    }

    /**
     * The row comes first and the column second: formatRef(12, 28) gives "AB12".
     */
    public static String formatRef(int i, int i2) {
        return columnLetters(i2) + i;
    }

    /**
     * Builds an address from a 1-based row and column. z puts $ before the row and z2 puts it
     * before the column, so (5, 3, true, true) gives "$C$5". The letters follow the same scheme of
     * up to three letters as columnLetters.
     */
    public static String formatCellAddress(int i, int i2, boolean z, boolean z2) {
        int i3 = i2 - 1;
        int i4 = i3 / 26;
        int i5 = 0;
        if (i4 > 26) {
            i5 = i4 / 26;
            i4 -= i5 * 26;
        }
        int i6 = i3 % 26;
        StringBuffer stringBuffer = new StringBuffer();
        if (z2) {
            stringBuffer.append("$");
        }
        if (i5 > 0) {
            stringBuffer.append((char) ((i5 + 65) - 1));
        }
        if (i4 > 0) {
            stringBuffer.append((char) ((i4 + 65) - 1));
        }
        return stringBuffer.append((char) (i6 + 65)).toString() + (z ? "$" : "") + i;
    }

    /**
     * "A1:B2" gives "A1", text without a colon is returned whole, and null stays null.
     */
    public static String getFirstCellRef(String displayedValue) {
        String str;
        if (displayedValue == null) {
            str = null;
        } else {
            int indexOf = displayedValue.indexOf(":");
            str = indexOf == -1 ? displayedValue : displayedValue.substring(0, indexOf);
        }
        return str;
    }

    /**
     * Removes one pair of enclosing parentheses, splits on commas and expands each range, so
     * "(A1:B1,C3)" yields A1, B1 and C3 in that order. Null gives an empty list.
     */
    public static ArrayList<CellReference> parseCellRefs(String cellRef) {
        ArrayList<CellReference> arrayList = new ArrayList<>();
        if (cellRef != null) {
            String str = (cellRef.length() <= 1 || cellRef.charAt(0) != '(' || cellRef.charAt(cellRef.length() - 1) != ')') ? cellRef : cellRef.substring(1, cellRef.length() - 1);
            for (String str2 : str.split(",")) {
                if (str2.contains(":")) {
                    List<String> expandRange = expandRange(str2);
                    int size = expandRange.size();
                    for (int i = 0; i < size; i++) {
                        arrayList.add(new CellReference(expandRange.get(i)));
                    }
                } else {
                    arrayList.add(new CellReference(str2));
                }
            }
        }
        return arrayList;
    }

    /**
     * Lists each cell of a range row by row, left to right. Dollar signs are removed first, and a
     * sheet prefix before '!' is split off and put back on each cell: "S!$A$1:B2" gives S!A1,
     * S!B1, S!A2, S!B2. A single cell gives just itself because its first and last refs are equal.
     * Null or empty input gives an empty list.
     */
    public static List<String> expandRange(String range) {
        String str = null;
        List<String> list = new LinkedList<>();
        if (!(range == null || range.equals(""))) {
            if (range.indexOf('$') != -1) {
                range = stripDollarSigns(range);
            }
            if (range.indexOf('!') != -1) {
                int indexOf = range.indexOf('!');
                str = range.substring(0, indexOf);
                range = range.substring(indexOf + 1);
            }
            String firstCellRef = getFirstCellRef(range);
            String lastCellRef = getLastCellRef(range);
            int parseColumnIndex = parseColumnIndex(firstCellRef);
            int parseColumnIndex2 = parseColumnIndex(lastCellRef);
            int parseRowIndex = parseRowIndex(firstCellRef);
            int parseRowIndex2 = parseRowIndex(lastCellRef);
            while (parseRowIndex <= parseRowIndex2) {
                for (int i = parseColumnIndex; i <= parseColumnIndex2; i++) {
                    String formatRef = formatRef(parseRowIndex, i);
                    if (str != null) {
                        formatRef = str + "!" + formatRef;
                    }
                    list.add(formatRef);
                }
                parseRowIndex++;
            }
        }
        return list;
    }

    /**
     * True exactly when Double.parseDouble accepts the string, which includes forms such as "1e3"
     * and "NaN".
     */
    public static boolean isNumeric(String str) {
        boolean z;
        try {
            Double.parseDouble(str);
            z = true;
        } catch (NumberFormatException e) {
            z = false;
        }
        return z;
    }

    /**
     * Skips leading letters and $ signs, then reads the rest as decimal digits; (c - '1') + 1
     * equals c - '0', so "$B$12" gives 12. Null or empty input gives 0.
     */
    public static int parseRowIndex(String columnLabel) {
        int i = 0;
        if (columnLabel == null || columnLabel.equals("")) {
            return 0;
        }
        int i2 = 0;
        while (Character.isLetter(columnLabel.charAt(i2)) || columnLabel.substring(i2, i2 + 1).equals("$")) {
            i2++;
        }
        while (true) {
            int i3 = i2;
            if (columnLabel.length() <= i3) {
                return i;
            }
            i = (i * 10) + (columnLabel.charAt(i3) - '1') + 1;
            i2 = i3 + 1;
        }
    }

    /**
     * Turns a 1-based column number into at most three letters, splitting (i - 1) / 26 again once
     * it passes 26: 28 gives "AB", 677 gives "ZA" and 703 gives "AAA".
     */
    public static String columnLetters(int i) {
        int i2 = i - 1;
        int i3 = i2 / 26;
        int i4 = 0;
        if (i3 > 26) {
            i4 = i3 / 26;
            i3 -= i4 * 26;
        }
        int i5 = i2 % 26;
        StringBuffer stringBuffer = new StringBuffer();
        if (i4 > 0) {
            stringBuffer.append((char) ((i4 + 65) - 1));
        }
        if (i3 > 0) {
            stringBuffer.append((char) ((i3 + 65) - 1));
        }
        return stringBuffer.append((char) (i5 + 65)).toString();
    }

    /**
     * "A1:B2" gives "B2", text without a colon is returned whole, and null stays null.
     */
    public static String getLastCellRef(String str) {
        String str2;
        if (str == null) {
            str2 = null;
        } else {
            int indexOf = str.indexOf(":");
            str2 = indexOf == -1 ? str : str.substring(indexOf + 1);
        }
        return str2;
    }

    /**
     * Replaces the default locale's decimal separator with '.', so "1,5" becomes "1.5" under a
     * German default. The input comes back unchanged only when the default locale is the
     * Locale.ENGLISH instance, compared with ==.
     */
    public static String fromLocaleDecimal(String str) {
        String str2;
        if (str == null) {
            str2 = null;
        } else if (Locale.getDefault() == Locale.ENGLISH) {
            str2 = str;
        } else {
            str2 = str.replace(new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator(), '.');
        }
        return str2;
    }

    /**
     * Reverse of fromLocaleDecimal: "1.5" becomes "1,5" under a German default.
     */
    public static String toLocaleDecimal(String str) {
        String str2;
        if (str == null) {
            str2 = null;
        } else if (Locale.getDefault() == Locale.ENGLISH) {
            str2 = str;
        } else {
            str2 = str.replace('.', new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator());
        }
        return str2;
    }

    /**
     * Performs the same conversion as fromLocaleDecimal.
     */
    public static String fromLocaleDecimalSeparator(String str) {
        String str2;
        if (str == null) {
            str2 = null;
        } else if (Locale.getDefault() == Locale.ENGLISH) {
            str2 = str;
        } else {
            str2 = str.replace(new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator(), '.');
        }
        return str2;
    }

    /**
     * When the default is not Locale.ENGLISH, every ';' becomes ','.
     */
    public static String semicolonToComma(String str) {
        String str2;
        if (str == null) {
            str2 = null;
        } else if (Locale.getDefault() == Locale.ENGLISH) {
            str2 = str;
        } else {
            str2 = str.replace(';', ',');
        }
        return str2;
    }

    /**
     * When the default is not Locale.ENGLISH, every ',' becomes ';', the reverse of
     * semicolonToComma.
     */
    public static String commaToSemicolon(String str) {
        String str2;
        if (str == null) {
            str2 = null;
        } else if (Locale.getDefault() == Locale.ENGLISH) {
            str2 = str;
        } else {
            str2 = str.replace(',', ';');
        }
        return str2;
    }

    /**
     * "$A$1" gives "A1".
     */
    private static String stripDollarSigns(String str) {
        String str2;
        if (str == null) {
            str2 = null;
        } else {
            char[] charArray = str.toCharArray();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < charArray.length; i++) {
                if (charArray[i] != '$') {
                    sb.append(charArray[i]);
                }
            }
            str2 = sb.toString();
        }
        return str2;
    }
}
