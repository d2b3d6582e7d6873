package unnamed;

import java.util.regex.Pattern;

/**
 * Writes sheet names as formulas show them: in single quotes (with inner quotes doubled) when the
 * name has characters other than letters, digits, '_' and '.', starts with a digit, or reads like a
 * cell reference or a boolean.
 */
public final class SheetNames {

    private static final Pattern CELL_REF = Pattern.compile("[A-Za-z]{1,3}[0-9]+");
    private static final Pattern R1C1_REF = Pattern.compile("[Rr][0-9]*([Cc][0-9]*)?|[Cc][0-9]*");

    private SheetNames() {
    }

    /** Appends a sheet name, quoted when needed. */
    public static void appendFormatted(StringBuffer out, String sheetName) {
        if (needsQuotes(sheetName)) {
            out.append('\'');
            appendEscaped(out, sheetName);
            out.append('\'');
        } else {
            out.append(sheetName);
        }
    }

    /** Appends "[workbook]sheet", quoted as a whole when either part needs it; sheet may be null. */
    public static void appendFormatted(StringBuffer out, String workbookName, String sheetName) {
        boolean quote = needsQuotes(workbookName) || (sheetName != null && needsQuotes(sheetName));
        if (quote) {
            out.append('\'');
        }
        out.append('[');
        appendEscaped(out, workbookName);
        out.append(']');
        if (sheetName != null) {
            appendEscaped(out, sheetName);
        }
        if (quote) {
            out.append('\'');
        }
    }

    private static void appendEscaped(StringBuffer out, String name) {
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch == '\'') {
                out.append('\'');
            }
            out.append(ch);
        }
    }

    private static boolean needsQuotes(String name) {
        if (name.length() == 0) {
            return false;
        }
        if (Character.isDigit(name.charAt(0))) {
            return true;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '.') {
                return true;
            }
        }
        if (CELL_REF.matcher(name).matches() || R1C1_REF.matcher(name).matches()) {
            return true;
        }
        return "TRUE".equalsIgnoreCase(name) || "FALSE".equalsIgnoreCase(name);
    }
}
