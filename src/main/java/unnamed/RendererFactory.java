package unnamed;

/**
 * Picks the renderer for a chart by its kind: doughnut, pie, line, area, column and bar charts
 * have their own; the other kinds are drawn by ChartPlotter.
 */
public final class RendererFactory {

    private RendererFactory() {
    }

    public static ChartPlotter createRenderer(Worksheet chart, float scale) {
        if (chart == null) {
            return null;
        }
        if (chart instanceof ColumnInfo) {
            return new RingChart((ColumnInfo) chart, scale);
        }
        if (chart instanceof ColumnRange) {
            return new PieChart((ColumnRange) chart, scale);
        }
        if (chart instanceof RowAttributes) {
            return new LineChart((RowAttributes) chart, scale);
        }
        if (chart instanceof ChartElement) {
            return new AreaChartRenderer((ChartElement) chart, scale);
        }
        if (chart instanceof SheetLayout) {
            return new BarChart((SheetLayout) chart, scale);
        }
        return new ChartPlotter(chart, scale);
    }
}
