package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * The steps that turn a numeric cell value into the text shown for its number format when the
 * value has to fit a column: digits with the format's decimals (a mantissa and exponent for "E+",
 * a whole number and fraction for "/"), then thousands separators, literal text, sign, "_x"
 * padding and the percent sign. Only the format's first section (or its second for the sign of
 * negatives) is read; only "General" is shortened to the digits that fit, at most 11 characters
 * besides the sign, without trailing zeros, and is written in scientific notation where that keeps
 * more of the value.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String replaceAll(String text, String regex, String replacement) {
        return text == null ? null : text.replaceAll(regex, replacement);
    }

    /**
     * The digits of the absolute value, with as many decimals as the format asks for: "0.00E+00"
     * gives 1.23E+08, "##0.0E+0" an exponent that is a multiple of 3, "# ?/?" 1 1/2.
     */
    public static String formatValue(String format, String cellString, double value) {
        String section = section(format, 0);
        if (section == null || !hasPlaceholders(section) || Double.isNaN(value) || Double.isInfinite(value)) {
            return cellString;
        }
        if (scientific(section)) {
            int whole = Math.max(1, section.replaceAll("[.E].*", "").replaceAll("[^#0]", "").length());
            double shown = Math.abs(value);
            int exponent = 0;
            BigDecimal mantissa = null;
            // A second pass takes the exponent of the rounded value, so 9.999 is 1.00E+01, not 10.00E+00.
            for (int pass = 0; pass < 2; pass++) {
                exponent = shown == 0 ? 0 : (int) Math.floor(Math.log10(shown));
                // "##0" makes the exponent a multiple of 3; "00" leaves two integer digits.
                exponent -= section.matches("#[^E]*E.*") ? Math.floorMod(exponent, whole) : whole - 1;
                mantissa = new BigDecimal(shown).movePointLeft(exponent).setScale(decimals(section), RoundingMode.HALF_UP);
                shown = mantissa.movePointRight(exponent).doubleValue();
            }
            String digits = "%0" + section.replaceAll(".*E[+-]", "").replaceAll("[^0].*", "").length() + "d";
            return mantissa.toPlainString() + "E" + (exponent < 0 ? "-" : section.contains("E+") ? "+" : "")
                    + String.format(Locale.US, digits, Math.abs(exponent));
        }
        if (section.matches(".*[#0?]/[#0-9?].*")) {
            boolean mixed = section.trim().indexOf(' ') > 0;
            double whole = mixed ? Math.floor(Math.abs(value)) : 0;
            double part = Math.abs(value) - whole;
            // The closest fraction whose denominator has the format's digits: the last convergent of
            // the continued fraction that fits, or the widest fraction between it and the one before;
            // of two as close, the smaller denominator.
            String denominator = section.substring(section.indexOf('/') + 1).replaceAll("[^0-9#?].*", "");
            long max = (long) Math.pow(10, denominator.length()) - 1;
            long p0 = 0, q0 = 1, top = 1, best = 0;
            for (double rest = part, a; q0 + (a = Math.floor(rest)) * best <= max; rest = 1 / (rest - a)) {
                long p = p0 + (long) a * top, q = q0 + (long) a * best;
                p0 = top; q0 = best; top = p; best = q;
            }
            long k = (max - q0) / best;
            if (Math.abs(part - (double) (p0 + k * top) / (q0 + k * best)) - Math.abs(part - (double) top / best)
                    < (q0 + k * best < best ? 1e-9 : -1e-9)) {
                top = p0 + k * top;
                best = q0 + k * best;
            }
            // A fixed denominator ("# ?/8") takes the nearest numerator over it: 1.5 is 1 4/8.
            if (denominator.matches("[1-9][0-9]*")) {
                best = Long.parseLong(denominator);
                top = Math.round(part * best);
            }
            if (mixed && top == best) {
                whole++;
                top = 0;
            }
            String fraction = top > 0 ? top + "/" + best : "";
            return whole == 0 && top > 0 ? fraction : ((long) whole + " " + fraction).trim();
        }
        double shown = Math.abs(value) * (section.indexOf('%') >= 0 ? 100 : 1);
        return new BigDecimal(shown).setScale(decimals(section), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * General drops decimals until the digits fit maxLength characters; an integer part that does
     * not fit is written in scientific notation. Other formats are kept whole: too wide, they are
     * drawn as hashes.
     */
    public static String fitToWidth(String format, String cellString, double value, int maxLength) {
        String section = section(format, 0);
        if (section == null && cellString != null) {
            // General shows at most 11 characters besides the sign, however wide the column.
            maxLength = Math.min(maxLength, cellString.startsWith("-") ? 12 : 11);
            cellString = withoutTrailingZeros(cellString);
        }
        if (section != null || cellString == null || cellString.length() <= maxLength
                || maxLength <= 0) {
            return cellString;
        }
        BigDecimal number;
        try {
            number = new BigDecimal(cellString);
        } catch (NumberFormatException e) {
            return cellString;
        }
        String integerPart = (number.signum() < 0 ? "-" : "") + number.abs().setScale(0, RoundingMode.HALF_UP).toPlainString();
        // "1.2E+10" needs the mantissa digits plus about five characters for the exponent.
        int mantissaDecimals = Math.max(0, maxLength - 6 - (number.signum() < 0 ? 1 : 0));
        String scientific = String.format(Locale.US, "%." + mantissaDecimals + "E", number.doubleValue());
        if (integerPart.length() < maxLength - 1) {
            BigDecimal fitted = number.setScale(maxLength - integerPart.length() - 1, RoundingMode.HALF_UP);
            // General shows the scientific form when it keeps more of the value than the fitted decimals.
            if (section == null && new BigDecimal(scientific).subtract(number).abs().compareTo(fitted.subtract(number).abs()) < 0) {
                return withoutTrailingZeros(scientific);
            }
            // General drops the trailing zeros of its decimals.
            return (section == null ? fitted.stripTrailingZeros() : fitted).toPlainString();
        }
        if (integerPart.length() <= maxLength) {
            return integerPart;
        }
        return section == null ? withoutTrailingZeros(scientific) : scientific;
    }

    /** General drops the trailing zeros of decimals and of a mantissa: "0.30" is 0.3, "1.20000E+11" is 1.2E+11. */
    private static String withoutTrailingZeros(String number) {
        return number.replaceAll("(\\.\\d*?)0+(?=E|$)", "$1").replaceAll("\\.(?=E|$)", "");
    }

    /** Inserts thousands separators when the format groups its integer digits ("#,##0"). */
    public static String applyGroupSeparators(String format, String cellString) {
        String section = section(format, 0);
        if (section == null || !groups(section) || cellString == null || cellString.indexOf('E') >= 0) {
            return cellString;
        }
        int point = cellString.indexOf('.');
        String integerPart = point >= 0 ? cellString.substring(0, point) : cellString;
        String rest = point >= 0 ? cellString.substring(point) : "";
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < integerPart.length(); i++) {
            if (i > 0 && (integerPart.length() - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(integerPart.charAt(i));
        }
        return grouped.append(rest).toString();
    }

    /** Adds the literal text (quoted text, escaped and currency characters) around the digits. */
    public static String applyLiteralText(String format, String cellString) {
        String section = section(format, 0);
        if (section == null || !hasPlaceholders(section) || cellString == null) {
            return cellString;
        }
        return literal(section, true) + cellString + literal(section, false);
    }

    /** Marks a negative value as its format says: parentheses, a minus sign, or nothing. */
    public static String applySignFormat(String format, String cellString, double value) {
        String section = section(format, 0);
        if (section == null || !hasPlaceholders(section) || cellString == null || !(value < 0)) {
            return cellString;
        }
        String negative = section(format, 1);
        if (negative == null) {
            return "-" + cellString;
        }
        if (negative.indexOf('(') >= 0 && negative.indexOf(')') >= 0) {
            return "(" + cellString + ")";
        }
        return negative.indexOf('-') >= 0 ? "-" + cellString : cellString;
    }

    /** Each "_x" of the format leaves the room of one space before or after the digits. */
    public static String applyFormatPadding(String format, String cellString) {
        String section = section(format, 0);
        if (section == null || !hasPlaceholders(section) || cellString == null) {
            return cellString;
        }
        int first = firstPlaceholder(section);
        StringBuilder before = new StringBuilder();
        StringBuilder after = new StringBuilder();
        for (int i = 0; i < section.length() - 1; i++) {
            if (section.charAt(i) == '_') {
                (i < first ? before : after).append(' ');
                i++;
            }
        }
        return before + cellString + after;
    }

    /** Adds the percent sign of a percent format. */
    public static String finishFormat(String format, String cellString) {
        String section = section(format, 0);
        if (section == null || !hasPlaceholders(section) || cellString == null) {
            return cellString;
        }
        return section.indexOf('%') >= 0 ? cellString + "%" : cellString;
    }

    /** Section index of the format (split at ';' outside quotes), without [colour] tags, or null. */
    private static String section(String format, int index) {
        if (format == null || format.length() == 0 || "General".equalsIgnoreCase(format)) {
            return null;
        }
        int current = 0;
        boolean quoted = false;
        StringBuilder section = new StringBuilder();
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ';' && !quoted) {
                if (current == index) {
                    break;
                }
                current++;
                section.setLength(0);
                continue;
            }
            section.append(c);
        }
        if (current != index) {
            return null;
        }
        return section.toString().replaceAll("\\[[^\\]]*\\]", "");
    }

    private static boolean scientific(String section) {
        return section.matches(".*[#0.]E[+-]0.*");
    }

    private static boolean hasPlaceholders(String section) {
        return firstPlaceholder(section) >= 0;
    }

    private static int firstPlaceholder(String section) {
        boolean quoted = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '\\' || c == '_') {
                i++;
            } else if (!quoted && (c == '0' || c == '#' || c == '?')) {
                return i;
            }
        }
        return -1;
    }

    private static int lastPlaceholder(String section) {
        int last = -1;
        boolean quoted = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '\\' || c == '_') {
                i++;
            } else if (!quoted && (c == '0' || c == '#' || c == '?' || c == '.' || c == ',' || c == '/')) {
                last = i;
            }
        }
        return last;
    }

    private static int decimals(String section) {
        int point = section.indexOf('.');
        if (point < 0) {
            return 0;
        }
        int count = 0;
        for (int i = point + 1; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '0' || c == '#' || c == '?') {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    private static boolean groups(String section) {
        int first = firstPlaceholder(section);
        int end = section.indexOf('.');
        if (end < 0) {
            end = lastPlaceholder(section);
        }
        int comma = section.indexOf(',', Math.max(first, 0));
        return first >= 0 && comma >= 0 && comma < end;
    }

    /** The literal characters before the first (leading) or after the last placeholder. */
    private static String literal(String section, boolean leading) {
        int first = firstPlaceholder(section);
        int last = lastPlaceholder(section);
        StringBuilder text = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < section.length(); i++) {
            boolean inPart = leading ? i < first : i > last;
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                continue;
            }
            if (quoted) {
                if (inPart) {
                    text.append(c);
                }
            } else if (c == '\\' && i + 1 < section.length()) {
                if (inPart) {
                    text.append(section.charAt(i + 1));
                }
                i++;
            } else if (c == '_' || c == '*') {
                i++;
            } else if (inPart && "$-+/():!^&'~{}<>= ".indexOf(c) >= 0 || inPart && Character.getType(c) == Character.CURRENCY_SYMBOL) {
                if (!(c == '(' || c == ')' || c == '-')) {
                    text.append(c);
                }
            }
        }
        return text.toString();
    }
}
