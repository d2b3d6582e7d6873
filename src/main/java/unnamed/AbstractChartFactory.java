/*
 * Builds a chart model from a cell range. findSeries asks the subclass for a chart anchored at the
 * range's bottom-left cell, then adds one series per column and passes the result through
 * finishChart. If createChartOfType throws ChartNotSupportedException, the error is logged and
 * null is returned. The final addSeries helper fills one series cell: it takes the name from the
 * column's header cell when that cell qualifies, reads the values from the column, and for special
 * chart types takes the categories from the first column. The model set by onSheetChanged must be
 * in place before addSeries or isCellValid run.
 */
package unnamed;

import com.qo.android.quicksheet.chart.factory.ChartNotSupportedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Constructs a chart using some input.
 */
public abstract class AbstractChartFactory implements ChartModelListener
{

    /**
     * Starts at 3 and is replaced by whatever onRowChanged receives.
     */
    protected int seriesType = 3;

    /** Spreadsheet the series values are read from */
    protected SpreadsheetController model;

    /**
     * Starts at 7 and is replaced by whatever onColumnRemoved receives.
     */
    protected int valueType = 7;

    AbstractChartFactory()
    {}

    /**
     * True only when the cell has series info whose kind is 1. getSeriesInfo is called on the
     * argument directly, so it must not be null.
     */
    private static boolean isSupported(CellData cellData)
    {
        return cellData.getSeriesInfo() != null
               && cellData.getSeriesInfo().getKind() == 1;
    }

    /**
     * Returns the empty chart for the given type at the anchor cell, or throws
     * ChartNotSupportedException, which findSeries catches.
     */
    protected abstract Worksheet createChartOfType(int chartType, CellPosition3 address)
                                                                                        throws ChartNotSupportedException;

    @Override
    public Worksheet findSeries(int chartType, CellRange3 range)
    {
        Worksheet chart = null;
        // The anchor is the top-left cell of the range built from the range's bottom-left cell.
        CellPosition3 address = range.bottomLeftCell().toRange().topLeftCell();

        try
        {
            chart = createChartOfType(chartType, address);

            // Series are added in column order, left to right.
            for (Cell2 series : createSeriesList(chart, range))
            {
                chart.addCell(series);
            }
            // The chart returned by finishChart replaces the one built so far.
            chart = finishChart(chart);
        }
        catch (ChartNotSupportedException e)
        {
            AppLog.logErrorMessage("Can't create chart type: " + e.getChartType());
        }
        return chart;
    }

    protected abstract Worksheet finishChart(Worksheet chartModel);

    /**
     * Creates the series for one column of the range
     */
    protected abstract Cell2 addSeries(Worksheet chartModel, CellRange3 range, int series, int colDiff);

    /**
     * Series to add to chart.
     * 
     * @param chartModel Chart identification
     * @param range Range to parse values
     * @return List of series to add
     */
    protected final List<Cell2> createSeriesList(Worksheet chartModel, CellRange3 range)
    {
        List<Cell2> seriesList = new ArrayList<Cell2>();

        // Series are numbered from 1, so the default names run "Series1", "Series2" and so on.
        int seriesIndex = 1;

        int startCol = range.getFirstCol();

        // first column holds the categories
        if (XPOIChart.isSpecialChartType(chartModel.getRowCount()) && range.getFirstCol() != range.getLastCol())
        {
            // For a special chart type over several columns, the first column holds categories and
            // gets no series. For example, columns 2..5 give series from columns 3, 4 and 5,
            // numbered 1 to 3. A single-column range keeps that column as data.
            startCol = range.getFirstCol() + 1;
        }

        // The last column is inclusive, and the column index is passed as the colDiff argument.
        for (int colIndex = startCol; colIndex <= range.getLastCol(); ++colIndex)
        {
            Cell2 series = addSeries(chartModel, range, seriesIndex, colIndex);
            ++seriesIndex;
            seriesList.add(series);
        }
        return seriesList;
    }

    @Override
    public final void onSheetChanged(SpreadsheetController model)
    {
        // Kept for addSeries and isCellValid, which read cells and values from it.
        this.model = model;
    }

    @Override
    public final void onRowChanged(int row)
    {
        // The row argument is stored as the series type.
        seriesType = row;
    }

    /**
     * Fills the series cell with name, values and categories of one column
     */
    protected final void addSeries(Worksheet chartModel, Cell2 seriesCell, CellRange3 range,
                                   int seriesIndex, int colIndex)
    {
        // Valid ranges
        range.normalize();

        // Use whole range
        CellRange3 catRange = new CellRange3(range.getFirstRow(), colIndex, range.getLastRow(),
                colIndex, range.getSheetIndex());

        // Used when the header cell does not qualify, for example "Series2" for the second series.
        String seriesName = "Series" + seriesIndex;

        // The header cell is the first row of this column.
        CellData cell = model.getCell(range.getFirstRow(), colIndex, range.getSheetIndex(), false);

        if (isSupported(cell))
        {
            try
            {
                // Any exception while reading or applying the name is ignored. The header row is
                // still excluded from the values below.
                seriesName = cell.getSeriesInfo().getSeriesName();

                setSeriesName(seriesName, seriesCell, range, colIndex);
            }
            catch (Exception e)
            {

            }
            // For rows 0..4 the values come from rows 1..4. A single-row range keeps its only cell
            // as the value range.
            if (range.getFirstRow() < range.getLastRow())
            {
                // Use rest of range as column
                catRange = new CellRange3(range.getFirstRow() + 1, colIndex, range.getLastRow(),
                        colIndex, range.getSheetIndex());
            }
        }
        // The numeric values of the value range, keyed by Integer. The renderer later reads them
        // by point index.
        final Map<Integer, Double> min = model.getNumericValues(catRange);

        seriesCell.setFormulaInRegion(model.getWorkbook().getSheetName(range.getSheetIndex()),
                catRange);
        seriesCell.setNumericValues(min);
        // The data type holds the count of numeric values, cast to short. The renderer uses it to
        // limit how many labels it draws.
        seriesCell.setDataType((short) min.size());
        seriesCell.setFormula(seriesName);

        // Categories come from the first column of the range over all of its rows, including the
        // header row.
        if (XPOIChart.isSpecialChartType(chartModel.getRowCount()) && range.getFirstCol() != range.getLastCol())
        {
            catRange = new CellRange3(range.getFirstRow(), range.getFirstCol(), range.getLastRow(),
                    range.getFirstCol(), range.getSheetIndex());

            final Map<Integer, String> stringValues = model.getStringValues(catRange);

            seriesCell.setStringValues(stringValues);
        }
    }

    /**
     * Used to generate proper name for this cell
     */
    protected abstract void setSeriesName(String seriesName, Cell2 seriesCell,
                                          CellRange3 catRange, int colIndex);

    /**
     * Checks if this cell can be used as a category input or a series cell for chart
     */
    protected final boolean isCellValid(int row, int col, int sheetIndex)
    {
        // A cell is usable under the same rule as isSupported: it must have series info of kind 1.
        final CellData cell = model.getCell(row, col, sheetIndex, false);
        return AbstractChartFactory.isSupported(cell);
    }

    @Override
    public final void onColumnRemoved(int row)
    {
        // The row argument is stored as the value type.
        valueType = row;
    }

}
