/*
 * Callbacks for StorageScanTask: onFolderFound for each folder with listable files, then one
 * completion call saying whether any were found.
 */
package unnamed;

import java.io.File;

public interface ScanListener {
    void onFolderFound(File file, MbFileListAdapter adapter);

    void onScanComplete(boolean found);
}
