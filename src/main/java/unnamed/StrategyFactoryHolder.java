/*
 * Holds one shared ChartStrategyFactory instance, created when the class initializes.
 */
package unnamed;

public final class StrategyFactoryHolder
{
    public static final ChartStrategyFactory strategyFactory = new ChartStrategyFactory();
}
