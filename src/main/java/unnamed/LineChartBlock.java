/*
 * Views a chart block, built for type code 21, as a SheetLayout with the same readings as
 * ColumnChartBlock: overlap and gap from LineChartData give the first and last rows, and the
 * stacking flags are passed through.
 */
package unnamed;

public final class LineChartBlock extends ChartBlock implements SheetLayout {
	
    public LineChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
    
    @Override
    public final short getFirstRow() {
        // Throws ClassCastException if the chart data is not LineChartData.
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
