package unnamed;

/**
 * Marks a chart renderer whose content is drawn without clipping it to the plot area, as the
 * slices of round charts may reach past it.
 */
public interface ExemptRenderer {
}
