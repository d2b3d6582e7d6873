package unnamed;

import java.util.ArrayList;

/**
 * Single shared listener that forwards to a factory chosen by sheet format. Until onSheetChanged
 * has run, findSeries throws and the other calls return null or do nothing.
 */
public final class ChartFactoryProxy implements ChartModelListener
{
    private ChartModelListener delegate;

    private static ArrayList<Integer> supportedChartIds = new ArrayList<Integer>();

    static
    {
        supportedChartIds.add(62);
        supportedChartIds.add(63);
        supportedChartIds.add(64);
        supportedChartIds.add(65);
        supportedChartIds.add(65);
        supportedChartIds.add(66);
        supportedChartIds.add(67);
        supportedChartIds.add(68);
        supportedChartIds.add(69);
        supportedChartIds.add(70);
        supportedChartIds.add(71);
        supportedChartIds.add(73);
        supportedChartIds.add(74);
        supportedChartIds.add(72);
        supportedChartIds.add(71);
    }

    private ChartFactoryProxy()
    {}

    // used by ChartFactoryHolder
    ChartFactoryProxy(byte b)
    {
        this();
    }

    public static ChartModelListener getInstance()
    {
        return ChartFactoryHolder.instance;
    }

    /**
     * Plain list lookup of chart ids; the order of entries does not affect the result.
     */
    public static boolean isSupportedChartType(int newValue)
    {
        return supportedChartIds.contains(newValue);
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
        // Each sheet change replaces the delegate. This drops the state the previous one held,
        // such as its model and the values from onRowChanged and onColumnRemoved.
        if (model.xlsxFormat)
        {
            delegate = new XlsxChartFactory();
        }
        else
        {
            delegate = new NullChartFactory();
        }

        delegate.onSheetChanged(model);

        // The proxy is registered, not the delegate, so later events reach whichever delegate is
        // current.
        ChartController c = model.regionHelper;
        if (this != null)
        {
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
