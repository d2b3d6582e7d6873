/*
 * Orders Integers from largest to smallest: compare(3, 5) is positive, so 5 sorts first.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingIntComparator
    implements Comparator
{
    @Override
    public final int compare(Object lhs, Object rhs)
    {
        Integer left = (Integer)lhs;
        return ((Integer)rhs).compareTo(left);
    }
}
