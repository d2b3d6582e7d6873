/*
 * Holds the one shared proxy, created when this class first initializes.
 */
package unnamed;

final class ChartFactoryHolder
{
    final static ChartFactoryProxy instance = new ChartFactoryProxy((byte) 0);
}
