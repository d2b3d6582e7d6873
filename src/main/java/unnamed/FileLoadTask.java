/*
 * Loads a chain of folder listings in the background, one Uri at a time, and hands the ordered
 * list of resulting selections to a callback. For each Uri it requests, doInBackground asks the
 * file system manager for a listing. It then blocks on a one-permit semaphore until onSuccess,
 * onError2 or cancelLoad releases it, so listings run strictly one after another. onSuccess finds
 * its Uri by counting the results already stored, so results must arrive in request order. A
 * listing error, or a next Uri that the current listing does not contain, sets the cancelled flag
 * and ends the walk early.
 */
package unnamed;

import android.net.Uri;

import com.qo.android.AsyncTask;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

public class FileLoadTask extends AsyncTask implements ResultCallback2<MxFile[]> {
    private static final String TAG = FileLoadTask.class.getSimpleName();
    private CancellableTask loadRequest;
    private boolean cancelled;
    private MultiFileLoadCallback callback;
    /**
     * Holds one permit. The first acquire in loadResults takes it, so each later acquire waits
     * until a callback or cancelLoad releases it.
     */
    private final Semaphore semaphore = new Semaphore(1);
    private boolean includeLocalFiles;
    private MimeTypeFilter mimeFilter;
    private FileListModel.MultiselectMode multiselectMode;
    private FileSystemManager fileSystemRegistry;
    private FileListModel.SortBy sortBy;
    private ArrayList<FileListSelection> results;
    private ArrayList<Uri> uris;

    public FileLoadTask(ArrayList<Uri> uris, MultiFileLoadCallback multiFileLoadCallback, MimeTypeFilter mimeTypeFilter, FileListModel.SortBy sortBy, FileListModel.MultiselectMode multiselectMode, FileSystemManager fileSystemManager, boolean localFiles) {
        this.uris = uris;
        this.callback = multiFileLoadCallback;
        this.mimeFilter = mimeTypeFilter;
        this.sortBy = sortBy;
        this.multiselectMode = multiselectMode;
        this.fileSystemRegistry = fileSystemManager;
        this.results = new ArrayList();
        this.includeLocalFiles = localFiles;
    }

    /**
     * Returns the shared results list that onSuccess fills; its entries are in the same order as
     * the Uris that produced them.
     */
    private ArrayList<FileListSelection> loadResults() {
        try {
            // Takes the only permit up front so that the acquire after each request actually
            // blocks.
            this.semaphore.acquire();
        } catch (InterruptedException e) {
            AppLog.logErrorMessage(e.getLocalizedMessage());
        }
        int totalUris = this.uris.size();
        for (int i = 0; i < totalUris; i++) {
            Uri uri = this.uris.get(i);
            if (this.cancelled) {
                break;
            }
            // Only Uris before the last index are requested, and a null Uri, Uri.EMPTY or a Uri
            // whose text is "null" is skipped. With three Uris, only indices 0 and 1 can be
            // listed.
            if (i < totalUris - 1 && uri != null && !uri.toString().equals("null") && !uri.equals(Uri.EMPTY)) {
                this.loadRequest = this.fileSystemRegistry.listFiles(uri, this);
                try {
                    this.semaphore.acquire();
                } catch (InterruptedException e2) {
                    AppLog.logErrorMessage(e2.getLocalizedMessage());
                    // An interrupted wait ends the walk on the next pass, just as an explicit
                    // cancel does.
                    this.cancelled = true;
                }
            }
        }
        return this.results;
    }

    @Override
    protected final Object doInBackground() {
        return loadResults();
    }

    @Override
    public final void onError2(Exception ex) {
        // Reports the failure first, then marks the load cancelled and releases the waiting loop
        // so it can exit.
        this.callback.onError(ex);
        this.cancelled = true;
        this.semaphore.release();
    }

    @Override
    public final void onSuccess(MxFile[] files) {
        MxFile[] fileList = files;
        // The Uri is found by position: with two results already stored, this listing belongs to
        // uris.get(2).
        Uri uri = this.uris.get(this.results.size());
        this.fileSystemRegistry.getOperations(uri);
        FileListSelection list = new FileListSelection(this.multiselectMode, this.sortBy, uri, "");
        String[] selected = new String[0];
        // Selected names come from the permissions of this Uri's entry in an earlier listing. For
        // the first listing they come from the file system's account tags when it has an account,
        // and otherwise stay empty.
        if (this.results.size() > 0) {
            Iterator it = this.results.iterator();
            while (it.hasNext()) {
                FileListSelection file = (FileListSelection) it.next();
                if (file.getAllFiles() != null) {
                    for (MxFile mxFile : file.getAllFiles()) {
                        if (mxFile.getUri().equals(uri)) {
                            selected = mxFile.getPermissions();
                            break;
                        }
                    }
                }
            }
        } else {
            FileSystemInfo file2 = this.fileSystemRegistry.getFileSystemInfo(uri);
            if (!(file2 == null || file2.m_account == null)) {
                selected = file2.getAccountTags();
            }
        }
        list.setSelectedNames(selected);
        ArrayList arrayList = new ArrayList();
        for (MxFile mxFile2 : fileList) {
            // Keeps folders. Keeps every file when there is no mime filter, and otherwise only
            // files whose mime type matches. Files under external file-scheme Uris are also kept
            // when local files are not included.
            if (mxFile2.isFolder() || !this.includeLocalFiles && UriUtils2.isExternalUri(mxFile2.getUri()) && mxFile2.getUri().getScheme().equals("file") || this.mimeFilter == null || this.mimeFilter.matches(mxFile2.getMimeType())) {
                arrayList.add(mxFile2);
            }
        }
        list.setFiles((MxFile[]) arrayList.toArray(new MxFile[arrayList.size()]));
        this.results.add(list);
        // When more Uris remain, the next one must appear in this listing. If it does not, loading
        // stops here and only the listings so far are delivered.
        if (this.results.size() < this.uris.size()) {
            uri = this.uris.get(this.results.size());
            if (list.findPosition(uri) == -1) {
                this.cancelled = true;
                this.semaphore.release();
                return;
            }
            list.setCurrentUri(uri);
        }
        // From the second listing on, the selected names are replaced by the permissions of the
        // previous listing's root entry.
        if (this.results.size() > 1) {
            FileListSelection result = this.results.get(this.results.size() - 2);
            if (result.getRootUri() != null) {
                list.setSelectedNames(result.getFileAt(result.findPosition(result.getRootUri())).getPermissions());
            }
        }
        // Releasing the permit lets loadResults send the next request.
        this.semaphore.release();
    }

    @Override
    protected final void onPostExecute(Object aResult) {
        ArrayList<FileListSelection> result = (ArrayList) aResult;
        super.onPostExecute(result);
        this.callback.onLoaded(result);
    }

    /**
     * Stops the walk in order: it sets the flag, asks any pending listing request to cancel,
     * releases the permit so a blocked loadResults can exit, and then cancels the task itself.
     */
    public final void cancelLoad() {
        this.cancelled = true;
        if (this.loadRequest != null) {
            this.loadRequest.requestCancel();
        }
        this.semaphore.release();
        cancel();
    }
}
