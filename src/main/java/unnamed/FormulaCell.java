package unnamed;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * A cell that keeps its formula parsed: its tokens, the formatted result text with its font runs,
 * and its row. Also holds the checks for number input typed into cells.
 */
public interface FormulaCell extends CellEvaluationContext {

    FormulaToken[] getTokens();

    FormulaResult getFormulaResult();

    void setRow(int row);

    /**
     * Input as the cell stores it: a number typed with the locale's decimal separator gets '.'
     * instead; other text is left as it is.
     */
    static String normalizeInput(String s) {
        String trimmed = s.trim();
        if (trimmed.startsWith("=")) {
            return s;
        }
        String converted = CellRefs.fromLocaleDecimal(trimmed);
        return isNumericText(converted) ? converted : s;
    }

    /** True when the text is a plain decimal number such as 12, -3.5 or 1E5. */
    static boolean isNumericText(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        char last = s.charAt(s.length() - 1);
        // Double.parseDouble also takes "NaN", "Infinity" and a trailing d/f type suffix.
        if (!Character.isDigit(last) && last != '.') {
            return false;
        }
        return CellRefs.isNumeric(s) && !s.contains("N") && !s.contains("I");
    }

    /** True when the whole text is a number in the locale's format. */
    static boolean isNumber(String s, Locale locale) {
        if (s == null || s.trim().length() == 0) {
            return false;
        }
        String text = s.trim();
        ParsePosition position = new ParsePosition(0);
        Number n = NumberFormat.getInstance(locale).parse(text.toUpperCase(locale), position);
        return n != null && position.getIndex() == text.length();
    }
}
