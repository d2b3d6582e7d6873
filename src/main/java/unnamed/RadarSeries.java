package unnamed;

/**
 * Marks a chart whose series are drawn as bubbles; label painting treats its points apart.
 */
public interface RadarSeries extends Worksheet {
}
