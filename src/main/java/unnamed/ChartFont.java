package unnamed;

/**
 * The text of a chart or axis title, and whether there is any.
 */
public interface ChartFont {
    String getText();

    boolean hasText();
}
