/*
 * Sorts file systems by sort index in ascending order. When two indices are equal, it falls back
 * to display names, resolved through the adapter's context. For example, indices 1 and 2 are
 * ordered by index alone, whatever the names.
 */
package unnamed;

import com.lormelio.mx.engine.FileSystemInfo;

import java.util.Comparator;

final class FileSystemComparator implements Comparator {
    private SearchResultsAdapter adapter;

    FileSystemComparator(SearchResultsAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        FileSystemInfo left = (FileSystemInfo) o1;
        FileSystemInfo right = (FileSystemInfo) o2;
        return left.getIndexToSort() == right.getIndexToSort() ? left.getName(this.adapter.context).compareTo(right.getName(this.adapter.context)) : new Integer(left.getIndexToSort()).compareTo(Integer.valueOf(right.getIndexToSort()));
    }
}
