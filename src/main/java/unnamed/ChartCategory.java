package unnamed;

/**
 * A chart category of the chart picker (column, line, pie ...): its name, and the keys of its
 * title string and icon image resources.
 */
public class ChartCategory {

    /**
     * Name of this chart category
     */
    public final String name;

    /**
     * Key of the string resource with the category's title
     */
    public final String titleKey;

    /**
     * Key of the image resource with the category's icon
     */
    public final String iconKey;

    public ChartCategory(String name, String titleKey, String iconKey) {
        this.name = name;
        this.titleKey = titleKey;
        this.iconKey = iconKey;
    }
}
