/*
 * Views a chart block, built for type code 55, as a ProtectedSheet whose active flag is the
 * smoothed-line option, or false when no radar options are set.
 */
package unnamed;

public final class RadarChartBlock extends ChartBlock implements ProtectedSheet {
	
    public RadarChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        super(chart, sheetModel);
	}
    
    @Override
    public final boolean isActive() {
		return radarOptions != null ? radarOptions.isSmoothedLine() : false;
    }
}
