/*
 * Turns a generic ChartBlock into the subclass that matches its chart type code, passing the
 * source chart and sheet model on to that subclass. A lazily created singleton is also offered,
 * but createChart is static and needs no instance.
 */
package unnamed;

public final class ChartFactory {

    /**
     * Created on the first getInstance call and then kept for later calls.
     */
    static private ChartFactory instance = null;

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized ChartFactory getInstance() {
        if (instance == null) {
            instance= new ChartFactory();
        }
        return instance;
    }
	
    /**
     * The result is either a new subclass wrapping the given chart, or null when the worksheet is
     * not a ChartBlock at all.
     */
    public static Worksheet createChart(Worksheet worksheet, ChartSheetModel sheetModel) {
        ChartBlock chart = null;

        if (worksheet instanceof ChartBlock) {
            ChartBlock simpleChart = (ChartBlock) worksheet;

            // Each known code picks one subclass; for example, a chart reporting 60 becomes a
            // PieChartBlock built from it, and 46 becomes a DataChartBlock.
            switch (simpleChart.getChartType()) {
                case 1:
                    chart = new ColumnChartBlock(simpleChart, sheetModel);
                    break;
                case 21:
                    chart = new LineChartBlock(simpleChart, sheetModel);
                    break;
                case 60:
                    chart = new PieChartBlock(simpleChart, sheetModel);
                    break;
                case 36:
                    chart = new StackedChartBlock(simpleChart, sheetModel);
                    break;
                case 64:
                    chart = new SimpleChartBlock(simpleChart, sheetModel);
                    break;
                case 44:
                    chart = new ScatterChartBlock(simpleChart, sheetModel);
                    break;
                case 43:
                    chart = new BubbleChartBlock(simpleChart, sheetModel);
                    break;
                case 71:
                    chart = new StockChartBlock(simpleChart, sheetModel);
                    break;
                case 55:
                    chart = new RadarChartBlock(simpleChart, sheetModel);
                    break;
                case 49:
                    chart = new FlaggedChart(simpleChart, sheetModel);
                    break;
                case 69:
                    chart = new BasicChartBlock(simpleChart, sheetModel);
                    break;
                case 65:
                    chart = new SurfaceChartBlock(simpleChart, sheetModel);
                    break;
                case 62:
                    chart = new ThreeDChartBlock(simpleChart, sheetModel);
                    break;
                case 46:
                    chart = new DataChartBlock(simpleChart, sheetModel);
                    break;
                // An unknown code throws instead of returning null, so null only ever means the
                // input was not a ChartBlock.
                default:
                    throw new IllegalArgumentException("wrong type of chart passed in chart factory!: " +
                        simpleChart.getChartType());
            }
        }

        return chart;
	}
}
