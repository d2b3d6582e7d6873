package unnamed;

/**
 * Listener for chart selection events.
 */
public interface ChartToolboxListener {
    /**
     * Receives the chart id the user picked. Ids taken from activity results are never 0.
     */
    void onChartSelected(int chartId);
}
