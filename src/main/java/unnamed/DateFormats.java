package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Number format codes of the sheet editor's format panel: the lists of date and time codes it
 * offers, builders for number, currency, accounting, percent, fraction, text and general codes,
 * and conversion between date codes, Java date patterns and spreadsheet date serial numbers.
 */
public final class DateFormats {

    /** Date codes offered by the format panel; the first is the short date of the device locale. */
    public static final List<String> dateFormats = Arrays.asList(
            "m/d/yyyy", "dddd, mmmm dd, yyyy", "m/d", "m/d/yy", "mm/dd/yy", "d-mmm", "d-mmm-yy", "dd-mmm-yy",
            "mmm-yy", "mmmm-yy", "mmmm d, yyyy", "m/d/yy h:mm AM/PM", "m/d/yy h:mm", "mmmmm", "mmmmm-yy",
            "d-mmm-yyyy");

    /** Time codes offered by the format panel; "[h]" codes count hours beyond 24. */
    public static final List<String> timeFormats = Arrays.asList(
            "h:mm:ss AM/PM", "h:mm AM/PM", "h:mm", "h:mm:ss", "mm:ss", "mm:ss.0", "[h]:mm:ss", "m/d/yy h:mm");

    /** Milliseconds between the spreadsheet epoch (1899-12-30) and the Java epoch. */
    private static final long EPOCH_OFFSET_MILLIS = 25569L * 86400000L;

    private DateFormats() {
    }

    /** The code of cells without a number format. */
    public static String generalFormat() {
        return "General";
    }

    /** The code that keeps a cell's content as text. */
    public static String textFormat() {
        return "@";
    }

    /** Format name that marks a cell as having no number format. */
    public static String getBlankMarker() {
        return generalFormat();
    }

    /** Second format name that marks a cell as plain text rather than a number. */
    public static String getBlankMarkerAlt() {
        return textFormat();
    }

    private static String digits(int decimalPlaces, boolean separator) {
        StringBuilder code = new StringBuilder(separator ? "#,##0" : "0");
        if (decimalPlaces > 0) {
            code.append('.');
            for (int i = 0; i < decimalPlaces; i++) {
                code.append('0');
            }
        }
        return code.toString();
    }

    /**
     * Adds the negative-number section: 0 minus sign, 1 red, 2 parentheses, 3 red parentheses.
     */
    private static String withNegative(String positive, int negativeFormat) {
        switch (negativeFormat) {
            case 1:
                return positive + ";[Red]" + positive;
            case 2:
                return positive + "_);(" + positive + ")";
            case 3:
                return positive + "_);[Red](" + positive + ")";
            default:
                return positive;
        }
    }

    private static String symbolCode(String symbol, int localeId) {
        if (symbol == null || symbol.length() == 0) {
            return "";
        }
        return localeId > 0 ? "[$" + symbol + "-" + Integer.toHexString(localeId).toUpperCase(Locale.US) + "]"
                : "\"" + symbol + "\"";
    }

    public static String numberFormat(int decimalPlaces, boolean useSeparator, int negativeFormat) {
        return withNegative(digits(decimalPlaces, useSeparator), negativeFormat);
    }

    /** Currency code with the symbol before the number. */
    public static String currencyFormat(int decimalPlaces, int negativeFormat, String symbol, int localeId) {
        return withNegative(symbolCode(symbol, localeId) + digits(decimalPlaces, true), negativeFormat);
    }

    /**
     * Accounting code: the symbol is aligned to the cell's left edge and zero shows as a dash.
     * The canonical form names the symbol without its locale.
     */
    public static String accountingFormat(int decimalPlaces, int negativeFormat, String symbol, boolean canonical,
            int localeId) {
        String sym = symbolCode(symbol, canonical ? 0 : localeId);
        String number = digits(decimalPlaces, true);
        StringBuilder dashes = new StringBuilder("\"-\"");
        for (int i = 0; i < decimalPlaces; i++) {
            dashes.append('?');
        }
        String negative = negativeFormat >= 2 ? "(" + number + ")" : "-" + number;
        return "_(" + sym + "* " + number + "_);_(" + sym + "* " + negative + (negativeFormat >= 2 ? "" : "_)")
                + ";_(" + sym + "* " + dashes + "_);_(@_)";
    }

    public static String percentFormat(int decimalPlaces) {
        return digits(decimalPlaces, false) + "%";
    }

    /** Fraction code whose denominator has decimalPlaces + 1 digits. */
    public static String fractionFormat(int decimalPlaces) {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i <= decimalPlaces; i++) {
            q.append('?');
        }
        return "# " + q + "/" + q;
    }

    public static int indexOfDateFormat(String code) {
        return code == null ? -1 : dateFormats.indexOf(code);
    }

    public static int indexOfTimeFormat(String code) {
        return code == null ? -1 : timeFormats.indexOf(code);
    }

    /** The offered date code equal to the given one, else the first date code. */
    public static String findDateFormat(String code) {
        int index = indexOfDateFormat(code);
        return dateFormats.get(index < 0 ? 0 : index);
    }

    /** The offered time code equal to the given one, else the first time code. */
    public static String findTimeFormat(String code) {
        int index = indexOfTimeFormat(code);
        return timeFormats.get(index < 0 ? 0 : index);
    }

    /**
     * The code to store for an offered date code. The first one stands for the device's short
     * date, so it follows the day/month order of the default locale.
     */
    public static String getDatePattern(String code) {
        if (!dateFormats.get(0).equals(code)) {
            return code;
        }
        DateFormat shortFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        if (shortFormat instanceof SimpleDateFormat) {
            String pattern = ((SimpleDateFormat) shortFormat).toPattern();
            int day = pattern.indexOf('d');
            int month = pattern.indexOf('M');
            if (day >= 0 && month >= 0 && day < month) {
                return "d/m/yyyy";
            }
        }
        return code;
    }

    /** The code to store for an offered time code. */
    public static String getTimePattern(String code) {
        return findTimeFormat(code);
    }

    /** Converts a date or time code to a Java date pattern. */
    static String toJavaPattern(String code) {
        String c = code.replace("[h]", "h").replace("[", "").replace("]", "");
        boolean ampm = c.contains("AM/PM");
        c = c.replace("AM/PM", "a").replace("\"", "'");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < c.length(); i++) {
            char ch = c.charAt(i);
            if (ch == 'm') {
                int run = 1;
                while (i + run < c.length() && c.charAt(i + run) == 'm') {
                    run++;
                }
                // "m" after an hour or before seconds means minutes.
                String before = out.toString().replaceAll("[^a-zA-Z]", "");
                String after = c.substring(i + run).replaceAll("[^a-zA-Z]", "");
                boolean minutes = run <= 2 && (before.endsWith("h") || before.endsWith("H") || after.startsWith("s"));
                for (int k = 0; k < Math.min(run, 4); k++) {
                    out.append(minutes ? 'm' : 'M');
                }
                i += run - 1;
            } else if (ch == 'h') {
                out.append(ampm ? 'h' : 'H');
            } else if (ch == 'd') {
                int run = 1;
                while (i + run < c.length() && c.charAt(i + run) == 'd') {
                    run++;
                }
                if (run >= 3) {
                    for (int k = 0; k < run; k++) {
                        out.append('E');
                    }
                } else {
                    for (int k = 0; k < run; k++) {
                        out.append('d');
                    }
                }
                i += run - 1;
            } else if (ch == '0') {
                out.append('S');
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    public static String formatDateSample(int index, Date date) {
        return new SimpleDateFormat(toJavaPattern(dateFormats.get(index)), Locale.getDefault()).format(date);
    }

    public static String formatTimeSample(int index, Date date) {
        return new SimpleDateFormat(toJavaPattern(timeFormats.get(index)), Locale.getDefault()).format(date);
    }

    /**
     * Parses typed text as a date (tried with every offered date code, then the locale's short
     * and medium forms) and returns its spreadsheet serial number; with timeOnly, only the time
     * codes are tried and the fraction of a day is returned.
     */
    public static double parseDate(String text, boolean timeOnly) throws ParseException {
        List<String> codes = timeOnly ? timeFormats : dateFormats;
        for (String code : codes) {
            SimpleDateFormat format = new SimpleDateFormat(toJavaPattern(code), Locale.getDefault());
            format.setLenient(false);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = format.parse(text);
                if (format.format(date).equalsIgnoreCase(text)) {
                    return timeOnly ? toSerial(date) % 1 : toSerial(date);
                }
            } catch (ParseException e) {
                // try the next code
            }
        }
        int[] styles = {DateFormat.SHORT, DateFormat.MEDIUM};
        for (int style : styles) {
            DateFormat format = timeOnly ? DateFormat.getTimeInstance(style) : DateFormat.getDateInstance(style);
            format.setLenient(false);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return timeOnly ? toSerial(format.parse(text)) % 1 : toSerial(format.parse(text));
            } catch (ParseException e) {
                // try the next style
            }
        }
        throw new ParseException(text, 0);
    }

    private static double toSerial(Date utcDate) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(utcDate);
        return (calendar.getTimeInMillis() + EPOCH_OFFSET_MILLIS) / 86400000.0;
    }
}
