package unnamed;

/**
 * A form field of a document: its settings and, for a choice field, the values shown for its
 * options (display values) and the option labels they belong to (display labels).
 */
public final class DocumentField {
    private final FieldSettings settings;
    private final Object[] displayValues;
    private final String[] displayLabels;

    public DocumentField(FieldSettings settings, Object[] displayValues, String[] displayLabels) {
        this.settings = settings;
        this.displayValues = displayValues;
        this.displayLabels = displayLabels;
    }

    public FieldSettings getSettings() {
        return settings;
    }

    public Object[] getDisplayValues() {
        return displayValues;
    }

    public String[] getDisplayLabels() {
        return displayLabels;
    }
}
