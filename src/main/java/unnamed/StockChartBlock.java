/*
 * Wraps a chart block built for type code 71 as a plain Worksheet, adding nothing.
 */
package unnamed;

public final class StockChartBlock extends ChartBlock implements Worksheet {
	
    public StockChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
}
