package unnamed;

import android.app.Activity;

import java.util.Locale;

/**
 * Checks what was typed into a cell editor before it moves to the formula bar: whether it is a
 * formula, and whether it names a function so that "()" can be added.
 */
public final class FormulaBarCheck {
    /** The activity is the editor the text was typed in. */
    public FormulaBarCheck(Activity activity) {
    }

    /** True when the text is a formula: it starts with '=' and has more after it. */
    public boolean isFormula(String text) {
        return text != null && text.length() > 1 && text.charAt(0) == '=';
    }

    /**
     * The function name the text "=NAME" or "=NAME(" stands for, upper case, when the evaluator
     * knows that function; an empty string otherwise.
     */
    public static String normalizeName(String text) {
        String name = text.startsWith("=") ? text.substring(1) : text;
        if (name.endsWith("(")) {
            name = name.substring(0, name.length() - 1);
        }
        name = name.trim().toUpperCase(Locale.ENGLISH);
        return FormulaEvaluator.isKnownFunction(name) ? name : "";
    }
}
