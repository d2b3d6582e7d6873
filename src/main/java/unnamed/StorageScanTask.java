/*
 * Walks external storage for non-hidden folders that have entries and sorts them by path, ignoring
 * case. It builds an MbFileListAdapter for each one and reports only folders whose adapter holds
 * at least one file. The listener must also be a Context, because it is cast to one for every
 * adapter. After the walk, foundFiles is reported through onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.qo.android.AsyncTask;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;

public final class StorageScanTask extends AsyncTask {

    private ScanListener listener;

    private LinkedList<File> directories = new LinkedList<File>();

    private boolean foundFiles;

    /**
     * Recursive, depth first. Hidden directories are neither added nor entered. An empty directory
     * is not added, but it is still entered. Entries for which listFiles returns null are skipped.
     */
    private void scanDirectories(File root) {
        File[] children = root.listFiles();
        if (children != null) {
            for (File file : children) {
                if (file.isDirectory() && !file.isHidden()) {
                    File[] entries = file.listFiles();
                    if (entries != null && entries.length > 0) {
                        this.directories.add(file);
                    }
                    scanDirectories(file);
                }
            }
        }
    }

    public StorageScanTask(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground() {
        File rootDirectory = Environment.getExternalStorageDirectory();
        // The root is added without the non-empty check, so it is always among the folders
        // offered.
        this.directories.add(rootDirectory);
        scanDirectories(rootDirectory);
        Collections.sort(this.directories, new FilePathComparator(this));
        for (File file : this.directories) {
            MbFileListAdapter adapter = new MbFileListAdapter((Context) this.listener, Uri.fromFile(file));
            // A folder can have entries and still produce an empty adapter when none of its files
            // pass VisibleFileFilter; such folders do not count here.
            this.foundFiles |= adapter.getCount() != 0;
            if (this.listener != null && adapter.getCount() != 0) {
                this.listener.onFolderFound(file, adapter);
            }
        }
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        if (this.listener != null) {
            this.listener.onScanComplete(this.foundFiles);
        }
    }
}
