/*
 * Views a chart block, built for type code 60, as ColumnInfo: the start column is the pie angle,
 * the outline level is the axis count, and the column index is the hole size.
 */
package unnamed;

public final class PieChartBlock extends ChartBlock implements ColumnInfo {
      
    private AxisRecord axisInfo;
    
    public PieChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
		this.axisInfo = (AxisRecord) chart.axisData;
    }
    
    @Override
    public final short getStartColumn() {
        // Unguarded cast, unlike getColumnIndex: other data types throw ClassCastException.
        return ((PieChartData) chartData).getAngle();
    }
	
    @Override
    public final int getOutlineLevel() {
		return axisInfo != null ? (int) axisInfo.count : 0;
    }
    
    @Override
    public final int getColumnIndex() {
		// Falls back to 10 when the chart data is null or not PieChartData; otherwise the hole
		// size is cast to int.
		return chartData != null && chartData instanceof PieChartData ?
            (int) ((PieChartData) chartData).getHoleSize() : 10;
    }
}
