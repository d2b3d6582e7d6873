/*
 * Settles clashing touch targets. For each pair of active targets whose centres lie closer than
 * the radius, one of them is shrunk by the radius. Squared distance is compared with the squared
 * radius, so no square root is needed.
 */
package unnamed;

import java.util.ArrayList;

public final class OverlapResolver
{

    private float radius;
    private float radiusSquared;

    public OverlapResolver(float radius)
    {
        this.radius = radius;
        radiusSquared = radius * radius;
    }

    public final void resolveOverlaps(ArrayList<ActionTarget> targets)
    {
        for(int i = 0; i < targets.size(); i++)
        {
            ActionTarget target = targets.get(i);
            if(target.active)
            {
                int j = 0;
                while(j < targets.size()) 
                {
                    ActionTarget other = targets.get(j);
                    if(other != target && other.active)
                    {
                        float dx = target.getCenterX() - other.getCenterX();
                        float dy = target.getCenterY() - other.getCenterY();
                        // The test is strictly less than. With radius 10 and centres 6 and 8
                        // apart, the squared distance is 100, which is not below 100, so nothing
                        // shrinks.
                        if(dx * dx + dy * dy < radiusSquared)
                        {
                            // The lower-priority target shrinks, and on equal priority the other
                            // one shrinks. Every pair is visited twice, as (i, j) and (j, i), and
                            // the second visit sees whatever the first shrink left.
                            if(target.priority > other.priority)
                                target.shrink(radius);
                            else
                                other.shrink(radius);
                        }
                    }
                    j++;
                }
            }
        }

    }
}
