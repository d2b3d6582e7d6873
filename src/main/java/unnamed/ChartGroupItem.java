package unnamed;

/**
 * Class for single chart group item
 */
public final class ChartGroupItem extends ChartCategory {
    /**
     * Class constructor
     *
     * @param category defines chart group characteristics
     */
    public ChartGroupItem(ChartCategory category) {
        // A copy of the category's name, title key and icon key.
        super(category.name, category.titleKey, category.iconKey);
    }
}
