package unnamed;

/**
 * Holds together a group of styled paint items
 */
public final class StyleGroup {
    public Iterable<StyledPaintItem> items;
    public String name;

    /**
     * scrollToPage reads only the name of the first group.
     */
    public StyleGroup(String name, Iterable<StyledPaintItem> items) {
        this.name = name;
        this.items = items;
    }

}
