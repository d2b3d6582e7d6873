/*
 * Views a chart block as a NumericSheet. Every getter except getMinValue reads one field of the
 * chart data cast to ScatterChartData, while getMinValue reads the axis record count of the source
 * chart. The class is not final, so DataChartBlock extends it and inherits these getters.
 */
package unnamed;

public class ScatterChartBlock extends ChartBlock implements NumericSheet {
    
    private AxisRecord axisInfo;
    
    public ScatterChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
		// Captured once here; null axis data later gives a minimum value of 0.
		this.axisInfo = (AxisRecord) chart.axisData;
    }

    @Override
    public final double getNumericValue() {
		// Throws ClassCastException if the chart data is not ScatterChartData; every getter from
		// here through getMaxValue shares this cast.
		return ((ScatterChartData) chartData).getSplitValue();
	}

    @Override
    public final int getPrecision() {
		return ((ScatterChartData) chartData).getSecondPieSize();
	}

    @Override
    public final boolean isFormula() {
		return ((ScatterChartData) chartData).isAutoSplit();
	}

    @Override
    public final int getScale() {
		return ((ScatterChartData) chartData).getSplitType();
	}

    @Override
    public final int getWidth() {
		return ((ScatterChartData) chartData).getSplitPosition();
	}
 
    @Override
    public final int getDecimals() {
		return ((ScatterChartData) chartData).getSplitPercent();
	}

    @Override
    public final int getMaxValue() {
		return ((ScatterChartData) chartData).getGap();
	}
    
    @Override
    public final int getMinValue() {
		return axisInfo == null ? 0 : (int) axisInfo.count;
    }
}
