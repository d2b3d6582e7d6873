package unnamed;

/**
 * The text of a chart or axis title, and whether there is any.
 */
public interface ChartTitle {
    String getText();

    boolean hasText();
}
