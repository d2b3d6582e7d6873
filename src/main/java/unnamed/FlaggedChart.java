/*
 * Views a chart block, built for type code 49, as a ChartElement whose stacking flags come from
 * its chart data read as FlaggedChartData.
 */
package unnamed;

public final class FlaggedChart extends ChartBlock implements ChartElement {
	
    public FlaggedChart(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
        
	@Override
	public final boolean isStacked() {
        // Throws ClassCastException if the chart data is of any other type.
        return ((FlaggedChartData) chartData).isStacked();
	}

    @Override
    public final boolean isPercentStacked() {
        return ((FlaggedChartData) chartData).isPercentStacked();
    }
}
