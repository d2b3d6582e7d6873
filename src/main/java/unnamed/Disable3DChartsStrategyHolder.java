/*
 * Holds the shared Disable3DChartsStrategy instance, fetched once when the class initializes.
 */
package unnamed;

import com.qo.android.quicksheet.chart.strategy.Disable3DChartsStrategy;

public final class Disable3DChartsStrategyHolder
{
    public static final Disable3DChartsStrategy disable3DStrategy = Disable3DChartsStrategy.getInstance();
}
