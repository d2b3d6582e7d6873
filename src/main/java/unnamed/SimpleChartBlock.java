/*
 * Wraps a chart block built for type code 64 as a plain Worksheet, adding nothing to ChartBlock.
 */
package unnamed;

public final class SimpleChartBlock extends ChartBlock implements Worksheet {
	
    public SimpleChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
}
