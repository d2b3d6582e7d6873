package unnamed;

/**
 * The saved value of a form field: a list of values, or the macro it runs, or its text.
 */
public final class FieldSettings {
    private final String[] valueList;
    private final FieldMacro macro;
    private final String text;

    public FieldSettings(String[] valueList, FieldMacro macro, String text) {
        this.valueList = valueList;
        this.macro = macro;
        this.text = text;
    }

    public boolean hasValueList() {
        return valueList != null;
    }

    public String[] getValueList() {
        return valueList;
    }

    public boolean hasMacro() {
        return macro != null;
    }

    public FieldMacro getMacro() {
        return macro;
    }

    public boolean hasText() {
        return text != null;
    }

    public String getText() {
        return text;
    }
}
