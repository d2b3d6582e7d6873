package unnamed;

/**
 * ChartFactory builds it for chart type 69. It adds nothing to ChartBlock.
 */
public final class BasicChartBlock extends ChartBlock implements RadarSeries {
	
    public BasicChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
}
