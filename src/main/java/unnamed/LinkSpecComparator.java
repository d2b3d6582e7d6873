/*
 * Orders LinkSpec objects by ascending from and, for equal from, by descending to, so of two spans
 * starting together the longer sorts first.
 */
package unnamed;

import com.qo.android.text.LinkSpec;

import java.util.Comparator;

public final class LinkSpecComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        LinkSpec a = (LinkSpec) o1;
        LinkSpec b = (LinkSpec) o2;

        if (a.from < b.from)
            return -1;
        else if (a.from > b.from)
            return 1;

        if (a.to < b.to)
            return 1;
        else if (a.to > b.to)
            return -1;

        return 0;
    }
}
