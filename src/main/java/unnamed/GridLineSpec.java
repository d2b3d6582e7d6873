package unnamed;

/**
 * Marks that a chart's value axis draws grid lines; a chart without one draws only its axis line.
 */
public class GridLineSpec {
}
