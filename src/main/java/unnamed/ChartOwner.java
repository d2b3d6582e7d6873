package unnamed;

/**
 * The chart a data label format of a binary workbook belongs to.
 */
public interface ChartOwner {

    ChartBlock getChart();
}
