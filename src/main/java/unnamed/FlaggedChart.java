package unnamed;

public final class FlaggedChart extends ChartBlock implements ChartElement {
	
    public FlaggedChart(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
        
	@Override
	public final boolean isVisible() {
        // Casts chartData to FlaggedChartData, so any other data type throws ClassCastException.
        return ((FlaggedChartData) chartData).isVisible();
	}

    @Override
    public final boolean isLocked() {
        return ((FlaggedChartData) chartData).isLocked();
    }
}
