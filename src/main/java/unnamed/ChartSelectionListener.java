/*
 * Callbacks for chart type, category and title changes, each given integer indexes or ids.
 */
package unnamed;

public abstract interface ChartSelectionListener {
    public abstract void onChartTypeChanged(int chartType, int categoryId);

    public abstract void onChartCategoryChanged(int chart);

    public abstract void onChartTitleChanged(int chartTitle);
}
