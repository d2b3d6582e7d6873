/*
 * Orders File objects by full path, ignoring case. For example, "/sdcard/Alpha" sorts before
 * "/sdcard/beta".
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FilePathComparator implements Comparator {
    private StorageScanTask owner;

    FilePathComparator(StorageScanTask owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return ((File) o1).getPath().compareToIgnoreCase(((File) o2).getPath());
    }
}
