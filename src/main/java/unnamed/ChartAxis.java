package unnamed;

/**
 * Axis of a chart: title, value scale and four flags.
 */
public interface ChartAxis {
    ChartTitle getTitle();

    ValueScale getValueScale();

    boolean hasMajorGridLines();

    boolean hasTitle();

    boolean isUnderlined();

    boolean isStrikethrough();
}
