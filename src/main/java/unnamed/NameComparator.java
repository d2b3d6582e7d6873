/*
 * Sorts folders ahead of files and otherwise uses the shared name comparator. sortKey returns the
 * file name, but compare does not call it.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

public final class NameComparator extends MxFileComparator {
    @Override
    public final Comparable sortKey(MxFile file) {
        return file.getName();
    }

    // Folders come before files; otherwise the name order decides.
    @Override
    public final int compare(Object obj, Object obj2) {
        MxFile f1 = (MxFile) obj;
        MxFile f2 = (MxFile) obj2;
        MxFile.getInvalidId();
        return f1.isFolder() && !f2.isFolder() ? -1 : !f1.isFolder() && f2.isFolder() ? 1 : this.fallback.compareFiles(f1, f2);
    }
}
