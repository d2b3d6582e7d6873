/*
 * A ScatterChartBlock, built by the factory for type code 46, that also has the NumericCell type.
 */
package unnamed;

public final class DataChartBlock extends ScatterChartBlock implements NumericCell {
	
    public DataChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
}
