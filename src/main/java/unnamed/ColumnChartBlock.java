/*
 * Views a chart block as SheetDimensions by reading its chart data as LineChartData: the first and
 * last rows come from overlap and gap, and the stacking flags are passed straight through.
 */
package unnamed;

public final class ColumnChartBlock extends ChartBlock implements SheetDimensions {
	
    public ColumnChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
    
    @Override
    public final short getFirstRow() {
        // The cast throws ClassCastException if the chart data is of any other type; the factory
        // builds this class for type code 1.
        return ((LineChartData) chartData).getOverlap();
    }

    @Override
    public final short getLastRow() {
        return ((LineChartData) chartData).getGap();
    }
	
    @Override
    public final boolean isStacked() {
        return ((LineChartData) chartData).isStacked();
    }

    @Override
    public final boolean isPercentStacked() {
        return ((LineChartData) chartData).isPercentStacked();
    }
}
