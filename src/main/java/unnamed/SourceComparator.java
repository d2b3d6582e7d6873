/*
 * Sorts files by modified-by-me date, newest first. Files with no such date go last, and equal or
 * missing dates fall back to name order.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

public final class SourceComparator extends MxFileComparator {
    @Override
    public final Comparable sortKey(MxFile file) {
        return file.getModifiedByMeDate();
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MxFile f1 = (MxFile) obj;
        MxFile f2 = (MxFile) obj2;
        MxFile.getInvalidId();
        return compareByKey(f1, f2, true);
    }
}
