/*
 * Sorts files by last-opened date, most recent first; equal dates are ordered by the name
 * comparator with its arguments swapped.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

public final class LastOpenedComparator extends MxFileComparator {
    @Override
    public final Comparable sortKey(MxFile file) {
        return file.getLastOpened();
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int c;
        MxFile f1 = (MxFile) obj;
        MxFile f2 = (MxFile) obj2;
        MxFile.getInvalidId();
        // The arguments are swapped to get descending order. Both files need a non-null
        // last-opened date here, since compareTo is called on it directly.
        c = f2.getLastOpened().compareTo(f1.getLastOpened());
        if (c == 0) {
            c = fallback.compareFiles(f2, f1);
        }
        return c;
    }
}
