/*
 * Wraps a chart block built for type code 65 as a plain Worksheet, adding nothing.
 */
package unnamed;

public final class SurfaceChartBlock extends ChartBlock implements Worksheet {
	
    public SurfaceChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
}
