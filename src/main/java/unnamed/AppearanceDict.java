package unnamed;

/**
 * The value of a form field (its /V): a text (text fields, combo boxes) or a name (the chosen
 * state of a check box or radio button, or a choice).
 */
public final class AppearanceDict {
    /** The value as text; null when the value is a name. */
    public final String optionText;
    /** The value as a name; null when the value is a text. */
    public final PdfName optionName;

    public AppearanceDict(Object value) {
        if (value instanceof String && ((String) value).startsWith("/")) {
            optionName = new PdfName(value);
            optionText = null;
        } else if (value instanceof PdfString) {
            optionText = ((PdfString) value).value;
            optionName = null;
        } else {
            optionText = null;
            optionName = null;
        }
    }

    /** Whether the field has a value that its appearance shows. */
    public boolean hasAppearance() {
        return optionText != null || optionName != null;
    }

    public boolean hasText() {
        return optionText != null;
    }

    /** Whether the value is a name (a button state or a choice). */
    public boolean isRadio() {
        return optionName != null;
    }
}
