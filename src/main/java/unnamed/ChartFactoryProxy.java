/*
 * Is the single shared chart listener and forwards each call to a delegate chosen when a sheet is
 * set. XlsxChartFactory is used for xlsx models, NullChartFactory otherwise. onSheetChanged must
 * come first: before it, findSeries throws IllegalStateException, findSeriesAt returns null and
 * the other callbacks do nothing. A static list also answers which chart ids are unsupported.
 */
package unnamed;

import java.util.ArrayList;

public final class ChartFactoryProxy implements ChartModelListener
{
    private ChartModelListener delegate;

    /**
     * Holds ids 62 through 74. Repeated entries do not change the result of contains.
     */
    private static ArrayList<Integer> unsupportedChartIds = new ArrayList<Integer>();

    static
    {
        unsupportedChartIds.add(62);
        unsupportedChartIds.add(63);
        unsupportedChartIds.add(64);
        unsupportedChartIds.add(65);
        unsupportedChartIds.add(65);
        unsupportedChartIds.add(66);
        unsupportedChartIds.add(67);
        unsupportedChartIds.add(68);
        unsupportedChartIds.add(69);
        unsupportedChartIds.add(70);
        unsupportedChartIds.add(71);
        unsupportedChartIds.add(73);
        unsupportedChartIds.add(74);
        unsupportedChartIds.add(72);
        unsupportedChartIds.add(71);
    }

    private ChartFactoryProxy()
    {}

    // used by ChartFactoryHolder
    ChartFactoryProxy(byte b)
    {
        // Package-visible so ChartFactoryHolder can build the instance while the no-argument
        // constructor stays private.
        this();
    }

    public static ChartModelListener getInstance()
    {
        // The instance is created when ChartFactoryHolder is first touched.
        return ChartFactoryHolder.instance;
    }

    /**
     * True for the chart ids the editor cannot build or change (the listed ids); plain list lookup.
     */
    public static boolean isUnsupportedChartType(int newValue)
    {
        return unsupportedChartIds.contains(newValue);
    }

    @Override
    public final Worksheet findSeries(int chartType, CellRange3 range)
    {
        if (delegate == null)
        {
            throw new IllegalStateException("Original chart factory is not inited");
        }
        return delegate.findSeries(chartType, range);
    }

    @Override
    public final Worksheet findSeriesAt(Worksheet charts, int seriesIndex)
    {
        return delegate != null ? delegate.findSeriesAt(charts, seriesIndex) : null;
    }

    @Override
    public final void onRowChanged(int row)
    {
        if (delegate != null)
        {
            delegate.onRowChanged(row);
        }
    }

    @Override
    public final void onSheetChanged(SpreadsheetController model)
    {
        // Each call builds a new delegate, so its seriesType and valueType go back to their
        // defaults.
        if (model.xlsxFormat)
        {
            delegate = new XlsxChartFactory();
        }
        else
        {
            delegate = new NullChartFactory();
        }

        delegate.onSheetChanged(model);

        ChartController c = model.regionHelper;
        if (this != null)
        {
            // Registers this proxy with the model's region helper listeners on every call.
            c.listeners.add(this);
        }
    }

    @Override
    public final void onSeriesRemoved(Worksheet resizable)
    {
        if (delegate != null)
        {
            delegate.onSeriesRemoved(resizable);
        }
    }

    @Override
    public final void onColumnRemoved(int row)
    {
        if (delegate != null)
        {
            delegate.onColumnRemoved(row);
        }
    }
}
