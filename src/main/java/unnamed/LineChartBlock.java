package unnamed;

/**
 * Every query casts chartData to LineChartData, so holding any other type throws
 * ClassCastException.
 */
public final class LineChartBlock extends ChartBlock implements SheetLayout {
	
    public LineChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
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
