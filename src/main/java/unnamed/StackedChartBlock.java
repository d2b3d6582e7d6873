/*
 * Views a chart block, built for type code 36, as RowAttributes whose stacking flags come from its
 * chart data read as StackedChartData.
 */
package unnamed;

public final class StackedChartBlock extends ChartBlock implements RowAttributes {
	
    public StackedChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}

    @Override
    public final boolean isStacked() {
        // Throws ClassCastException when the chart data is of any other type.
        return ((StackedChartData) chartData).isStacked();
    }

    @Override
    public final boolean isPercentStacked() {
        return ((StackedChartData) chartData).isPercentStacked();
    }
}
