/*
 * Hook for rewriting series formulas; ChartController implements it as a background task.
 */
package unnamed;

import java.util.Set;

public interface ChartUpdater
{
    void updateFormulas(Set<Worksheet> set, int i, String s);
}
