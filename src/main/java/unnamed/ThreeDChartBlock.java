/*
 * Wraps a chart block built for type code 62 as a plain Worksheet, adding nothing.
 */
package unnamed;

public final class ThreeDChartBlock extends ChartBlock implements Worksheet {
	
    public ThreeDChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
}
