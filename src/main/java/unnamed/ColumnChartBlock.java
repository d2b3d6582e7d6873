package unnamed;

/**
 * Reads LineChartData just as LineChartBlock does, so chartData must hold that type.
 */
public final class ColumnChartBlock extends ChartBlock implements SheetDimensions {
	
    public ColumnChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
    
    @Override
    public final short getFirstRow() {
        return ((LineChartData) chartData).getFirstRow();
    }

    @Override
    public final short getLastRow() {
        return ((LineChartData) chartData).getLastRow();
    }
	
    @Override
    public final boolean isVisible() {
        return ((LineChartData) chartData).isVisible();
    }

    @Override
    public final boolean isLocked() {
        return ((LineChartData) chartData).isLocked();
    }
}
