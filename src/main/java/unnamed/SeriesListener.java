/*
 * Receives chart series changes: single series from ChartController, whole sets after formula
 * rewrites.
 */
package unnamed;

import java.util.Set;

public interface SeriesListener {
    public abstract void onSeriesChanged(Worksheet cellseries);
    public abstract void onSeriesSetChanged(Set<Worksheet> set);
}
