/*
 * Sorts folders before files, then files by size in ascending order, with ties broken by name.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

public final class SizeComparator extends MxFileComparator {
    @Override
    public final Comparable sortKey(MxFile file) {
        return file.getSize();
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MxFile f1 = (MxFile) obj;
        MxFile f2 = (MxFile) obj2;
        MxFile.getInvalidId();
        // f1 a folder and f2 not gives -1; f1 a file and f2 a folder gives 1; otherwise both are
        // the same kind and sizes decide.
        return !f1.isFolder() || f2.isFolder() ? (!f1.isFolder() && f2.isFolder()) ? 1 : compareBySize(f1, f2) : -1;
    }

    // Files of unknown size come first; equal sizes fall back to the name order.
    private int compareBySize(MxFile lhs, MxFile rhs) {
        Long lhsSize = lhs.getSize();
        Long rhsSize = rhs.getSize();
        if (lhsSize == null && rhsSize != null) {
            return -1;
        }
        // Reached when both sizes are null or both are set. For example, 10 against 20 gives a
        // negative result, and two nulls compare by name.
        if (lhsSize == null || rhsSize != null) {
            int sizeCompare = lhsSize != null ? lhsSize.compareTo(rhsSize) : 0;
            return sizeCompare != 0 ? sizeCompare : this.fallback.compareFiles(lhs, rhs);
        } else {
            // Only a set left size against a null right size reaches here, which puts the left
            // file after.
            return 1;
        }
    }
}
