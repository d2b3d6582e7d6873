/*
 * Callbacks about chart model changes; ChartController calls onSeriesRemoved on each registered
 * listener after a series is removed.
 */
package unnamed;

public interface ChartModelListener
{
    Worksheet findSeries(int i, CellRange3 cellrange3);

    void onRowChanged(int i);

    void onSeriesRemoved(Worksheet cellseries);

    Worksheet findSeriesAt(Worksheet cellseries, int i);

    void onSheetChanged(SpreadsheetController workbookcontroller);

    void onColumnRemoved(int i);
}
