package unnamed;

/**
 * Pairs a display label with a value. toString returns the label, never the value.
 */
public final class ChartCategoryLabel {

    /**
     * Readable label of this chart category label
     */
    private String label;

    /**
     * Value of this chart category label
     */
    public String value;

    /**
     * Class constructor
     *
     * @param label readable label for chart group
     * @param value value (category) for chart group
     */
    public ChartCategoryLabel (String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
