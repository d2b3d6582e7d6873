/*
 * Holds the shared Enable3DChartsStrategy instance, fetched once when the class initializes.
 */
package unnamed;

import com.qo.android.quicksheet.chart.strategy.Enable3DChartsStrategy;

public final class Enable3DChartsStrategyHolder
{
    public static final Enable3DChartsStrategy enable3DStrategy = Enable3DChartsStrategy.getInstance();
}
