/*
 * Receives the ordered folder selections from a multi-folder load, and any error raised while
 * loading.
 */
package unnamed;

import java.util.ArrayList;

public interface MultiFileLoadCallback {
    void onError(Exception exc);

    void onLoaded(ArrayList<FileListSelection> arrayList);
}
