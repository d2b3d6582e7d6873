/*
 * Chart factory for models not in xlsx format. Every hook returns null or does nothing, so it
 * builds no chart or series. findSeriesAt and onSeriesRemoved, required by the listener interface,
 * are empty as well.
 */
package unnamed;

final class NullChartFactory extends AbstractChartFactory
{

    @Override
    protected final Worksheet createChartOfType(int chartType, CellPosition3 address)
    {
        return null;
    }

    @Override
    protected final Cell2 addSeries(Worksheet chartModel, CellRange3 range, int series, int colDiff)
    {
        return null;
    }

    @Override
    protected final Worksheet finishChart(Worksheet chartModel)
    {
        return null;
    }

    @Override
    protected final void setSeriesName(String seriesName, Cell2 seriesCell, CellRange3 catRange,
                                       int colIndex)
    {
        // NOP
    }

    @Override
    public final Worksheet findSeriesAt(Worksheet charts, int seriesIndex)
    {
        return null;
    }

    @Override
    public final void onSeriesRemoved(Worksheet resizable)
    {

    }
}
