package unnamed;

import android.app.Activity;
import android.widget.Toast;

import org.apache.poi.ss.formula.FormulaParser;

/**
 * Checks the text of the formula bar before it is committed: text that is no formula is always
 * valid; a formula is valid when it parses and calls only functions the evaluator knows.
 */
public final class FormulaValidator {

    /** Whether the checked text may be committed. */
    public final boolean valid;
    /** Why the formula is not valid; null when it is. */
    public final String message;

    private FormulaValidator(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    /** Checks the text against the sheets and functions of the book. */
    public static FormulaValidator validate(String text, FormulaBook book) {
        if (text == null || !text.trim().startsWith("=")) {
            return new FormulaValidator(true, null);
        }
        try {
            FormulaParser.parseKnownFunctions(text, book);
            return new FormulaValidator(true, null);
        } catch (RuntimeException e) {
            return new FormulaValidator(false, e.getMessage());
        }
    }

    /** Tells the user the formula in the bar cannot be committed. */
    public static void showError(Activity activity) {
        Toast.makeText(activity, ResourceIds.getStringId("formula_error"), Toast.LENGTH_SHORT).show();
    }
}
