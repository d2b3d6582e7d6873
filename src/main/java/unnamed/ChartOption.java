package unnamed;

/**
 * Chart details option.
 */
public final class ChartOption {

    /**
     * Chart group index.
     *
     * <p>Used to get {@link ChartCategory}
     *
     * @see ChartCatalog#getCategory(int)
     */
    public int category;

    /**
     * Item position.
     */
    int position;

    /**
     * Flag if this chart detail is enabled.
     */
    public boolean enabled = true;

    /**
     * Internal chart details catalog name.
     */
    private String name;

    /**
     * Chart id of this chart detail.
     */
    public int chartId;

    /**
     * Title of this chart detail button.
     */
    public String titleKey;

    /**
     * Drawable key of the icon of this chart detail button.
     */
    public String iconKey;

    /**
     * Creates new chart details option.
     *
     * @param name chart details catalog name.
     * @param chartId chart id
     * @param resourceId translation string for chart details title
     * @param iconResourceId drawable key for chart details image
     */
    public ChartOption (String name, int chartId, String resourceId, String iconResourceId) {
        // Only name, chart id and the two resource keys are set here. enabled stays true, and
        // category and position stay 0 until assigned.
        this.name = name;
        this.chartId = chartId;
        this.titleKey = resourceId;
        this.iconKey = iconResourceId;
    }

    /**
     * Returns the catalog name, which is null if the option was built with null.
     */
    @Override
    public final String toString() {
        return this.name;
    }
}
