/*
 * Views a chart block as a ColumnRange: the start column is read from its chart data as
 * PieChartData, and the outline level from the axis record of the source chart.
 */
package unnamed;

public final class BubbleChartBlock extends ChartBlock implements ColumnRange {
     
    private AxisRecord axisInfo;
    
    public BubbleChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
		// Read once here from the source chart; a null value is allowed and is handled in
		// getOutlineLevel.
		this.axisInfo = (AxisRecord) chart.axisData;
    }
    
    @Override
    public final short getStartColumn() {
        return ((PieChartData) chartData).getAngle();
    }
    
    @Override
    public final int getOutlineLevel() {
		// A missing axis record gives an outline level of 0; otherwise its count is cast to int.
		return axisInfo == null ? 0 : (int) axisInfo.count;
    }
}
