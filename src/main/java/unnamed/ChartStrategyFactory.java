package unnamed;

import com.qo.android.quicksheet.chart.strategy.Disable3DChartsStrategy;
import com.qo.android.quicksheet.chart.strategy.Enable3DChartsStrategy;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;

public final class ChartStrategyFactory
{
    /**
     * Returns the shared enable strategy for chart types AuthoritySuffixes.is3dType treats as
     * three-dimensional, and the shared disable strategy for all others.
     */
    public static I3DChartsStrategy chooseStrategy(final int chartType)
    {
        final boolean is3DChart = AuthoritySuffixes.is3dType(chartType);
        return is3DChart ? Enable3DChartsStrategy.getInstance() : Disable3DChartsStrategy.getInstance();
    }
}
